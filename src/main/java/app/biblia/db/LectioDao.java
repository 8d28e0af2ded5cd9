/*
 * Stores and reads LectioPage rows through an ORMLite DAO taken from the shared database helper.
 * Saving inserts or updates the row, and reading returns the first stored row.
 */
package app.biblia.db;

import com.fensara.biblia.models.LectioPage;

import java.sql.SQLException;

import com.j256.ormlite.dao.BaseDaoImpl;

public abstract class LectioDao extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(LectioPage.class);
    }

    /**
     * SQL failures are printed and not rethrown, so the caller gets no signal when a write fails.
     */
    public void saveGuide(LectioPage lectioPage) {
            try {
                getDao().createOrUpdate(lectioPage);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


    public LectioPage getGuide() throws SQLException {
        BaseDaoImpl dao = getDao();
        // With no ordering or filter, this returns whichever row the database yields first, or
        // null on an empty table.
        return (LectioPage) dao.queryBuilder().queryForFirst();
    }
}
