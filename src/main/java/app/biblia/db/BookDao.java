/*
 * Looks up books of one translation by joining the book table against bible rows whose
 * "translation" equals the stored "translation_id" preference. Most finders build that bible
 * subquery from bibleDao, join it and then filter on book columns; findByNumberAndTranslation
 * takes the translation as an argument instead. Writes either insert books as given or copy fields
 * onto the row already stored under the same apiId.
 */
package app.biblia.db;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.services.PrefsStore;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class BookDao extends BaseDao {

    BibleDao bibleDao;

    PrefsStore preferences;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Book.class);
    }

    /**
     * The join limits book rows to the current translation; with translation_id 3 and number 1
     * this returns book 1 of the Bible whose translation is 3, or null if there is none.
     */
    public Book findByNumber(int number) throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", this.getTranslationId());
        return (Book) this.getDao().queryBuilder().join(subquery).where().eq("number", number).queryForFirst();
    }

    public Book findByNumberAndTranslation(int number,int translation) throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", translation);
        return (Book) this.getDao().queryBuilder().join(subquery).where().eq("number", number).queryForFirst();
    }

    public Book findByShortTitle(String shortTitle) throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", this.getTranslationId());
        return (Book) this.getDao().queryBuilder().join(subquery).where().eq("shortTitle", shortTitle).queryForFirst();
    }

    /**
     * countOf on the joined builder counts only books of the current translation.
     */
    public long countBooks() throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", this.getTranslationId());
        return this.getDao().queryBuilder().join(subquery).countOf();
    }

    /**
     * Returns 0 when no translation id has been stored.
     */
    public int getTranslationId() {
        return this.preferences.getInt("translation_id", 0);
    }

    public List findByTestament(int type) throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", this.getTranslationId());
        return this.getDao().queryBuilder().join(subquery).where().eq("testament", type).query();
    }

    /**
     * Returns the filtered bible query, not a book query; ChapterDao.search joins it into a book
     * query so its results stay within the current translation.
     */
    public QueryBuilder queryBuilder() throws SQLException {
        QueryBuilder subquery = this.bibleDao.getDao().queryBuilder();
        subquery.where().eq("translation", this.getTranslationId());
        return subquery;
    }

    /**
     * Sets SQLite's autoincrement counter for the book table back to zero.
     */
    public void resetSequence() throws SQLException {
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='book';");
    }

    public void insertBook(Book book) throws SQLException {
        getDao().create(book);
    }

    /**
     * Matches on apiId rather than the local id, so the stored row keeps its own id; only title,
     * short title and testament change, and an unknown apiId is only logged.
     */
    public void updateBook(Book newBook) throws SQLException {
        Book oldBook = (Book) this.getDao().queryBuilder().where().eq("apiId", newBook.getApiId()).queryForFirst();
        if (oldBook != null) {
            oldBook.setTitle(newBook.getTitle());
            oldBook.setShortTitle(newBook.getShortTitle());
            oldBook.setTestament(newBook.getTestament());
            getDao().update(oldBook);
        } else {
            Log.d(this.getClass().getSimpleName(),"book to update not found: "+newBook.getApiId());
        }
    }

    /**
     * A null or empty list is skipped; otherwise every update runs inside one callBatchTasks call,
     * and an SQLException from any of them propagates out of it.
     */
    public void updateBooks(List<Book> books) throws SQLException {
        if (books != null && !books.isEmpty()) {
            getDao().callBatchTasks(new Callable() {
                @Override
                public Void call() throws SQLException {
                    for (Book book : books) {
                        updateBook(book);
                    }
                    return null;
                }
            });
        }

    }
}
