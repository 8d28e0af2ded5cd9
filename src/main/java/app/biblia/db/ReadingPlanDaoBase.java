package app.biblia.db;

import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * cycleDao must be set by the subclass before saveReadingPlans runs.
 */
public abstract class ReadingPlanDaoBase extends BaseDao {
    ReadingPlanCycleDaoBase cycleDao;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ReadingPlan.class);
    }

    /**
     * Each plan is saved before its cycles, and each cycle's plan reference is set first so it
     * points at the stored plan. Everything runs inside one callable passed to callBatchTasks.
     */
    public void saveReadingPlans(final List plans) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                for (ReadingPlan plan : (List<ReadingPlan>) plans) {
                    getDao().create(plan);
                    for (ReadingPlanCycle cycle : plan.getCycles()) {
                        cycle.setReadingPlan(plan);
                        cycleDao.saveCycle(cycle);
                    }
                }

                return null;
            }
        });
    }
}
