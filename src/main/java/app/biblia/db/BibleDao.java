/*
 * Reads and writes Bible rows through the ORMLite DAO that the shared database helper hands out
 * for Bible. The current translation comes from the preferences store under "translation_id", so a
 * subclass must set both database and preferences before any query runs.
 */
package app.biblia.db;

import com.fensara.biblia.models.Bible;
import com.fensara.biblia.services.PrefsStore;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;

public abstract class BibleDao extends BaseDao {

    PrefsStore preferences;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Bible.class);
    }

    public void saveBible(Bible bible) throws SQLException {
        getDao().createOrUpdate(bible);
    }

    /**
     * Matches the id against the "translation" column, not the primary key; queryForFirst gives
     * null when no row matches.
     */
    public Bible findById(int id) throws SQLException {
        return (Bible) getDao().queryBuilder().where().eq("translation", id).queryForFirst();
    }

    public Bible getCurrentBible() throws SQLException {
        // Falls back to translation 0 when no translation id was ever stored.
        int translationId = this.preferences.getInt("translation_id", 0);
        return (Bible) getDao().queryBuilder().where().eq("translation", translationId).queryForFirst();
    }

    /**
     * Only the language column is filled in the returned Bible objects; false sorts them
     * descending, so languages later in the alphabet come first.
     */
    public List getLanguages() throws SQLException {
        return getDao()
                .queryBuilder()
                .selectColumns("language")
                .distinct()
                .orderBy("language", false)
                .query();
    }

    /**
     * Sets SQLite's autoincrement counter for the bible table back to zero.
     */
    public void resetSequence() throws SQLException {
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='bible';");
    }

    public void insertBible(Bible bible) throws SQLException {
        getDao().create(bible);
    }

    public void updateBible(Bible bible) throws SQLException {
        getDao().update(bible);
    }
}
