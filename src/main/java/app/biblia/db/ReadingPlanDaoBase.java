package app.biblia.db;

import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * cycleDao must be set by the subclass before saveReadingPlans runs.
 */
public abstract class ReadingPlanDaoBase extends BaseDao {
    ReadingPlanCycleDaoBase cycleDao;

    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(ReadingPlan.class);
    }

    /**
     * Each plan is saved before its cycles, and each cycle's plan reference is set first so it
     * points at the stored plan. Everything runs inside one callable passed to A.
     */
    public void saveReadingPlans(final List plans) throws SQLException {
        getDao().A(new Callable() {
            @Override
            public Object call() throws SQLException {
                for (ReadingPlan plan : (List<ReadingPlan>) plans) {
                    getDao().Z(plan);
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
