/*
 * Counts, lists and stores reading plan snippets, which are linked to testaments by testament_id.
 * A cycle's snippets are those of its new and old testaments, so countByCycle covers both. The
 * counting methods return 0 for missing input or a failed query, while findByTestament and
 * saveSnippet pass SQLException on.
 */
package app.biblia.db;

import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlanTestament;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ReadingPlanSnippetDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(ReadingPlanSnippet.class);
    }

    public long countByCycle(ReadingPlanCycle cycle) {
        if (cycle == null || cycle.getNewTestament() == null || cycle.getOldTestament() == null) {
            return 0;
        }

        long count = 0;
        try {
            // A single query with OR over both testament ids. If the new testament has 10 snippets
            // and the old one 15, the result is 25.
            count = getDao().queryBuilder().where().eq("testament_id", cycle.getNewTestament().getId()).or().eq("testament_id", cycle.getOldTestament().getId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Counts the snippets of every stored plan.
     */
    public long countAll() throws SQLException {
        return getDao().countOf();
    }

    public long countByTestament(ReadingPlanTestament testament) {
        long count = 0;

        if (testament == null) {
            return 0;
        }

        try {
            count = getDao().queryBuilder().where().eq("testament_id", testament.getId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    public List findByTestament(ReadingPlanTestament testament) throws SQLException {
        if (testament == null) {
            return new ArrayList();
        }

        // Ordered by week and then by day within the week, both ascending.
        return getDao().queryBuilder().orderBy("week", true).orderBy("day", true).where().eq("testament_id", testament.getId()).query();
    }

    public void saveSnippet(ReadingPlanSnippet snippet) throws SQLException {
        getDao().create(snippet);
    }
}
