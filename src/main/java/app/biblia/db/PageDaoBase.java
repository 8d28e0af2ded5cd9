package app.biblia.db;

import com.fensara.biblia.models.Page;

import Y0.e_2;

import java.sql.SQLException;

public abstract class PageDaoBase extends BaseDao {
    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(Page.class);
    }

    public void updatePage(Page page) {
        try {
            getDao().c0(page);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plan page is a row whose type is 2 that also matches planId.
     */
    public Page findPlanPage(int planId) throws SQLException {
        return (Page) getDao().h().k().h("type", 2).c().h("planId", planId).t();
    }

    /**
     * Throws SQLException to the caller, unlike updatePage, which swallows it.
     */
    public Page findByType(int type) throws SQLException {
        return (Page) getDao().h().k().h("type", type).t();
    }
}
