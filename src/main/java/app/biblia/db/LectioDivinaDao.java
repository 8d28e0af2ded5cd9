package app.biblia.db;

import com.fensara.biblia.models.LectioDivina;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Callable;

import com.j256.ormlite.dao.BaseDaoImpl;

/**
 * Data access for LectioDivina rows; every getDao call asks the database helper for a DAO of that
 * class.
 */
public abstract class LectioDivinaDao extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(LectioDivina.class);
    }

    public void save(LectioDivina lectioDivina) throws SQLException {
        // The insert runs inside a transaction. An SQLException from create reaches the caller.
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                getDao().create(lectioDivina);
                return null;
            }
        });
    }


    /**
     * Exact equality on the date column, which holds the day only, so the time part is ignored.
     * Only the first matching row is returned.
     */
    public LectioDivina findByDate(Date date) throws SQLException {
        BaseDaoImpl dao = getDao();
        return (LectioDivina) dao.queryBuilder().where().eq("date", date).queryForFirst();
    }

}
