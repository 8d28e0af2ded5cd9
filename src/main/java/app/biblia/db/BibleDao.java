package app.biblia.db;

import com.fensara.biblia.models.Bible;
import com.fensara.biblia.services.PrefsStore;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;

/**
 * Bible rows are looked up by their "translation" value, not by row id.
 */
public abstract class BibleDao extends BaseDao {

    PrefsStore preferences;

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(Bible.class);
    }

    public void saveBible(Bible bible) throws SQLException {
        getDao().c0(bible);
    }

    public Bible findById(int id) throws SQLException {
        // Returns the first match, so if several rows share a translation value only one is
        // returned.
        return (Bible) getDao().h().k().h("translation", id).t();
    }

    public Bible getCurrentBible() throws SQLException {
        // Falls back to translation 0 when no "translation_id" preference has been stored.
        int translationId = this.preferences.getInt("translation_id", 0);
        return (Bible) getDao().h().k().h("translation", translationId).t();
    }

    public List getLanguages() throws SQLException {
        return getDao()
                .h()
                .L("language")
                .A()
                .F("language", false)
                .J();
    }

    public void resetSequence() throws SQLException {
        // Resetting the sequence to 0 makes the next inserted bible row start numbering from 1
        // again.
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='bible';");
    }

    public void insertBible(Bible bible) throws SQLException {
        getDao().Z(bible);
    }

    public void updateBible(Bible bible) throws SQLException {
        getDao().k(bible);
    }
}
