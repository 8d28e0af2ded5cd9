/*
 * Stores notes against chapters. findByVerseRange looks for a stored note that covers a given
 * note's verse span, and updateNote inserts or updates through createOrUpdate.
 */
package app.biblia.db;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Note;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class NoteDaoBase extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(Note.class);
    }

    public void saveNote(Note note) throws SQLException {
        getDao().create(note);
    }

    public Note findByVerseRange(Note note) {
        try {
            // Returns the first note in the same chapter whose range encloses the given one. A
            // stored note on verses 2 to 8 matches a query note on 3 to 5, but one on 4 to 8 does
            // not. Null means no match or a failed query.
            return (Note) getDao().queryBuilder().where().le("verseFromIndex", note.getVerseFromIndex()).and().ge("verseToIndex", note.getVerseToIndex()).and().eq("chapter_id", note.getChapter().getId()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void updateNote(Note note) {
        try {
            getDao().createOrUpdate(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteNote(Note note) {
        try {
            getDao().delete(note);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List findByChapter(Chapter chapter) {
        try {
            // A null chapter returns an empty list without querying.
            if (chapter == null) {
                return new ArrayList();
            }
            return getDao().queryForEq("chapter_id", chapter.getId());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }
}
