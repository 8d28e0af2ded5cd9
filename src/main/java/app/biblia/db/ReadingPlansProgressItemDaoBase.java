/*
 * Records completed plan snippets, one row per item, and counts them per plan, cycle and
 * testament. Plans and cycles are matched by their apiId values rather than by local ids, and the
 * testament column is a plain int. savePlanProgressItem and removeProgressItem print SQLException
 * and return, and ReadingPlansProgressItemDao runs both in the background.
 */
package app.biblia.db;

import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlansProgressItem;

import com.j256.ormlite.dao.BaseDaoImpl;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ReadingPlansProgressItemDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ReadingPlansProgressItem.class);
    }

    public void savePlanProgressItem(ReadingPlansProgressItem progressItem) {
        try {
            getDao().create(progressItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List findProgressByCycle(ReadingPlanCycle cycle, int testamentId) throws SQLException {
        // Filters by the cycle's apiId and the testament number, with no plan condition.
        return getDao().queryBuilder().where().eq("cycleId", cycle.getApiId()).and().eq("testament", testamentId).query();
    }

    /**
     * Counts the completed snippets of every plan.
     */
    public long countCompleted() throws SQLException {
        return getDao().countOf();
    }

    public long countCompletedByCycle(ReadingPlanCycle cycle) {
        try {
            ReadingPlan plan = cycle.getReadingPlan();
            // A cycle with no plan attached counts as 0 without a query.
            if (plan == null) {
                return 0;
            }

            // Counts the rows that match both the plan and the cycle apiId across all testaments;
            // countByCycleAndTestament narrows this to one testament.
            return getDao().queryBuilder().where().eq("planId", plan.getApiId()).and().eq("cycleId", cycle.getApiId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public long countByCycleAndTestament(ReadingPlanCycle cycle, int testamentId) {
        ReadingPlan plan = cycle.getReadingPlan();

        if (plan == null) {
            return 0;
        }

        // Stays 0 if the query fails.
        long result = 0;
        try {
            result = getDao().queryBuilder().where().eq("planId", plan.getApiId()).and().eq("cycleId", cycle.getApiId()).and()
                    .eq("testament", testamentId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void removeProgressItem(ReadingPlansProgressItem item) {
        try {
            DeleteBuilder dbd = getDao().deleteBuilder();
            // The match is on snippetId, not on the item's id, so duplicates saved for the same
            // snippet are all removed together.
            dbd.where().eq("snippetId", item.getSnippetId());
            dbd.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All items are saved inside one callable passed to callBatchTasks.
     */
    public void saveProgressItems(final List items) throws SQLException {
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    getDao().create((ReadingPlansProgressItem) it.next());
                }
                return null;
            }
        });
    }
}
