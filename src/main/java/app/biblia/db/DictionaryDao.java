/*
 * Reads and bulk-loads dictionary entries through the shared helper's Dictionary DAO.
 */
package app.biblia.db;

import com.fensara.biblia.models.Dictionary;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class DictionaryDao extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Dictionary.class);
    }

    /**
     * Android's LOCALIZED collation orders names by the device locale's rules rather than by raw
     * character codes.
     */
    public List listAll() throws SQLException {
        return getDao()
                .queryBuilder()
                .orderByRaw("name COLLATE LOCALIZED ASC")
                .query();
    }

    /**
     * Matches the query anywhere inside slug, so "el" finds every slug containing "el", sorted by
     * slug ascending.
     */
    public List search(String query) throws SQLException {
        return getDao()
                .queryBuilder()
                .orderBy("slug", true)
                .where()
                .like("slug", "%" + query + "%")
                .query();
    }

    public void resetSequence() throws SQLException {
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='dictionary';");
    }

    /**
     * The list must not be null; all creates run as one batch, and an SQLException from any of
     * them propagates.
     */
    public void insertAll(List<Dictionary> dictionary) throws SQLException {
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Dictionary definition : dictionary) {
                    getDao().create(definition);
                }
                return null;
            }
        });
    }
}
