package app.biblia.db;

import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;

/**
 * Saving a cycle saves both of its testaments first, through testamentDao.
 */
public abstract class ReadingPlanCycleDaoBase extends BaseDao {
    ReadingPlanTestamentDaoBase testamentDao;

    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(ReadingPlanCycle.class);
    }

    /**
     * Cycles come back ordered by number, ascending.
     */
    public List findCycles(ReadingPlan plan) throws SQLException {
        return getDao().h().F("number", true).k().h("readingPlan_id", plan.getId()).s();
    }

    /**
     * The testaments are saved first so that the cycle refers to stored rows.
     */
    public void saveCycle(ReadingPlanCycle cycle) throws SQLException {
        testamentDao.saveTestament(cycle.getNewTestament());
        testamentDao.saveTestament(cycle.getOldTestament());

        getDao().Z(cycle);
    }
}
