/*
 * Common base for the DAOs here. Each subclass names its model class in getDao, and its setUp
 * assigns database before calling openDao, which caches the result in dao for deleteAll, findAll
 * and count.
 */
package app.biblia.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class BaseDao {
    protected DatabaseManager database;
    protected BaseDaoImpl dao;
    Context context;

    protected abstract BaseDaoImpl getDao() throws SQLException;

    public void deleteAll() throws SQLException {
        // The delete builder gets no where clause, so every row of the table is removed.
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        getDao().delete(deleteBuilder.prepare());
    }

    public List findAll() throws SQLException {
        return dao.queryForAll();
    }

    public long count() throws SQLException {
        return dao.countOf();
    }

    public void openDao() {
        try {
            dao = getDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
