package app.biblia.db;

import com.fensara.biblia.models.LectioPage;

import java.sql.SQLException;

import app.orm.GenericDao;

public abstract class LectioDao extends BaseDao {
    @Override
    protected GenericDao getDao() throws SQLException {
        return database.getHelper().createDao(LectioPage.class);
    }

    /**
     * Inserts or updates the page. An SQLException is printed and swallowed, so callers get no
     * failure signal.
     */
    public void savePage(LectioPage lectioPage) {
            try {
                getDao().createOrUpdate(lectioPage);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


    /**
     * Returns the first row of an unfiltered query; no ordering is applied here.
     */
    public LectioPage findFirstPage() throws SQLException {
        GenericDao dao = getDao();
        return (LectioPage) dao.queryBuilder().queryForFirst();
    }
}
