/*
 * Stores verse numbers keyed by book, chapter and index, and turns a verse position into the text
 * to show for it.
 */
package app.biblia.db;

import com.fensara.biblia.models.VerseNumber;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class VerseNumberDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(VerseNumber.class);
    }

    public void saveVerseNumbers(final List numbers) {
        try {
            // Any exception from the batch, not just SQLException, is caught and printed, so the
            // caller sees no failure.
            getDao().callBatchTasks(new Callable() {
                @Override
                public Object call() throws SQLException {
                    for (VerseNumber verseNumber : (List<VerseNumber>) numbers) {
                        getDao().create(verseNumber);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNumberText(int book, int chapter, int index) {
        VerseNumber number = null;
        try {
            number = (VerseNumber) getDao().queryBuilder().where().eq("book", book).and().eq("chapter", chapter).and().eq("index", index).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Falls back to the index as text when no row matches or the query fails. For example,
        // with no stored row for index 7 the result is "7".
        return number != null ? number.getNumber() : Integer.toString(index);
    }
}
