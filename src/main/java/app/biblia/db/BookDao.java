package app.biblia.db;

import android.util.Log;

import c1.j_2;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.services.PrefsStore;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every book lookup here is limited to books whose bible matches a translation, joined through the
 * bibleDao subquery.
 */
public abstract class BookDao extends BaseDao {

    BibleDao bibleDao;

    PrefsStore preferences;

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(Book.class);
    }

    /**
     * Uses the translation stored in preferences, so the same number can yield a different book
     * after the translation changes.
     */
    public Book findByNumber(int number) throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", this.getTranslationId());
        return (Book) this.getDao().h().D(subquery).k().h("number", number).t();
    }

    public Book findByNumberAndTranslation(int number,int translation) throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", translation);
        return (Book) this.getDao().h().D(subquery).k().h("number", number).t();
    }

    public Book findByShortTitle(String shortTitle) throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", this.getTranslationId());
        return (Book) this.getDao().h().D(subquery).k().h("shortTitle", shortTitle).t();
    }

    public long countBooks() throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", this.getTranslationId());
        // Counts only books of the current translation, not every book row.
        return this.getDao().h().D(subquery).z();
    }

    /**
     * Returns 0 when no translation has been chosen yet.
     */
    public int getTranslationId() {
        return this.preferences.getInt("translation_id", 0);
    }

    public List findByTestament(int type) throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", this.getTranslationId());
        return this.getDao().h().D(subquery).k().h("testament", type).s();
    }

    /**
     * Returns the bible subquery filtered by the current translation, not a book query; callers
     * join it themselves.
     */
    public j_2 queryBuilder() throws SQLException {
        j_2 subquery = this.bibleDao.getDao().h();
        subquery.k().h("translation", this.getTranslationId());
        return subquery;
    }

    public void resetSequence() throws SQLException {
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='book';");
    }

    public void insertBook(Book book) throws SQLException {
        getDao().Z(book);
    }

    /**
     * Looks up the stored row by apiId and copies only title, short title and testament onto it,
     * so its id and other fields are kept.
     */
    public void updateBook(Book newBook) throws SQLException {
        Book oldBook = (Book) this.getDao().h().k().h("apiId", newBook.getApiId()).t();
        if (oldBook != null) {
            oldBook.setTitle(newBook.getTitle());
            oldBook.setShortTitle(newBook.getShortTitle());
            oldBook.setTestament(newBook.getTestament());
            getDao().k(oldBook);
        } else {
            // A missing book is only logged; the batch carries on.
            Log.d(this.getClass().getSimpleName(),"book to update not found: "+newBook.getApiId());
        }
    }

    /**
     * Null or empty lists are ignored; otherwise all updates run inside one transaction.
     */
    public void updateBooks(List<Book> books) throws SQLException {
        if (books != null && !books.isEmpty()) {
            getDao().A(new Callable() {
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
