package app.biblia.db;

import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlanTestament;

import Y0.e_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ReadingPlanSnippetDaoBase extends BaseDao {
    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(ReadingPlanSnippet.class);
    }

    /**
     * Counts the snippets from both testaments of the cycle with an OR: 10 new plus 12 old gives
     * 22. Returns 0 if either testament is missing or the query fails.
     */
    public long countByCycle(ReadingPlanCycle cycle) {
        if (cycle == null || cycle.getNewTestament() == null || cycle.getOldTestament() == null) {
            return 0;
        }

        long count = 0;
        try {
            count = getDao().h().k().h("testament_id", cycle.getNewTestament().getId()).m().h("testament_id", cycle.getOldTestament().getId()).g();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns 0 for a null testament or on a database error.
     */
    public long countByTestament(ReadingPlanTestament testament) {
        long count = 0;

        if (testament == null) {
            return 0;
        }

        try {
            count = getDao().h().k().h("testament_id", testament.getId()).g();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Snippets are ordered by week, then day, both ascending. A null testament gives an empty
     * list.
     */
    public List findByTestament(ReadingPlanTestament testament) throws SQLException {
        if (testament == null) {
            return new ArrayList();
        }

        return getDao().h().F("week", true).F("day", true).k().h("testament_id", testament.getId()).s();
    }

    public void saveSnippet(ReadingPlanSnippet snippet) throws SQLException {
        getDao().Z(snippet);
    }
}
