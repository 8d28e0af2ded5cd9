package app.biblia.db;

import com.fensara.biblia.models.Dictionary;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dictionary entries are listed by name and searched by slug.
 */
public abstract class DictionaryDao extends BaseDao {

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(Dictionary.class);
    }

    public List listAll() throws SQLException {
        return getDao()
                .h()
                .G("name COLLATE LOCALIZED ASC")
                .J();
    }

    /**
     * Matches any slug containing the query, returned in descending slug order.
     */
    public List search(String query) throws SQLException {
        return getDao()
                .h()
                .F("slug", true)
                .k()
                .l("slug", "%" + query + "%")
                .s();
    }

    public void resetSequence() throws SQLException {
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='dictionary';");
    }

    /**
     * Inserts every entry in one transaction, so a failure leaves none of the batch inserted.
     */
    public void insertAll(List<Dictionary> dictionary) throws SQLException {
        getDao().A(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Dictionary definition : dictionary) {
                    getDao().Z(definition);
                }
                return null;
            }
        });
    }
}
