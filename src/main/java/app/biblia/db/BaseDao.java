package app.biblia.db;

import android.content.Context;

import Y0.e_2;

import c1.c_2;

import java.sql.SQLException;
import java.util.List;

/**
 * Base for the per-model DAOs. The subclass sets database before openDao, and most queries call
 * getDao again rather than the cached dao field.
 */
public abstract class BaseDao {
    protected DatabaseManager database;
    protected e_2 dao;
    Context context;

    protected abstract e_2 getDao() throws SQLException;

    public void deleteAll() throws SQLException {
        c_2 deleteBuilder = dao.y();
        getDao().L(deleteBuilder.m());
    }

    public List findAll() throws SQLException {
        return dao.q();
    }

    public long count() throws SQLException {
        return dao.v();
    }

    /**
     * A failure is only printed, leaving dao null, so findAll, count and deleteAll would then
     * throw NullPointerException.
     */
    public void openDao() {
        try {
            dao = getDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
