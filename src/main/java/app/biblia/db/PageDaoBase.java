/*
 * Reads and writes Page rows and selects them by their type column. findPlanPage fixes the type to
 * 2 and adds a planId match. Each finder returns the first match or null, and SQLException reaches
 * the caller.
 */
package app.biblia.db;

import com.fensara.biblia.models.Page;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

public abstract class PageDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(Page.class);
    }

    public void updatePage(Page page) {
        try {
            getDao().createOrUpdate(page);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Page findPlanPage(int planId) throws SQLException {
        return (Page) getDao().queryBuilder().where().eq("type", 2).and().eq("planId", planId).queryForFirst();
    }

    public Page findByType(int type) throws SQLException {
        return (Page) getDao().queryBuilder().where().eq("type", type).queryForFirst();
    }
}
