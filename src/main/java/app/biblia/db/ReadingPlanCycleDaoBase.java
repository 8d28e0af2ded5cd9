/*
 * Stores reading plan cycles and lists them per plan. saveCycle writes the new and old testaments
 * first, each with its snippets, through testamentDao, and only then creates the cycle row.
 */
package app.biblia.db;

import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;

public abstract class ReadingPlanCycleDaoBase extends BaseDao {
    ReadingPlanTestamentDaoBase testamentDao;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ReadingPlanCycle.class);
    }

    public List findCycles(ReadingPlan plan) throws SQLException {
        // Filtered on readingPlan_id and sorted by number, ascending.
        return getDao().queryBuilder().orderBy("number", true).where().eq("readingPlan_id", plan.getId()).query();
    }

    public void saveCycle(ReadingPlanCycle cycle) throws SQLException {
        testamentDao.saveTestament(cycle.getNewTestament());
        testamentDao.saveTestament(cycle.getOldTestament());

        getDao().create(cycle);
    }
}
