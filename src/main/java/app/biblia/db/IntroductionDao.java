/*
 * Finds introductions that apply to a book: rows whose beginningBookNumber to endingBookNumber
 * range contains the book's number and whose translationId matches the translation of the book's
 * Bible. Several may apply to one book; weight orders them, lowest first, and findByBookAndWeight
 * picks one by its weight.
 */
package app.biblia.db;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Introduction;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class IntroductionDao extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Introduction.class);
    }

    /**
     * Picks the lowest-weight introduction whose range includes the book, the first one met when
     * reading on into it; the book must carry its translation or this throws.
     */
    public Introduction findByBook(Book book) throws SQLException {
        return (Introduction) this.getDao()
                .queryBuilder()
                .orderBy("weight", true)
                .where()
                .ge("endingBookNumber", book.getNumber())
                .and()
                .le("beginningBookNumber", book.getNumber())
                .and()
                .eq("translationId", book.getTranslation().getTranslation())
                .queryForFirst();
    }

    /**
     * Returns -1 for a null book; the orderBy does not change the count.
     */
    public long countByBook(Book book) throws SQLException {
        if (book == null) return -1;
        return getDao()
                .queryBuilder()
                .orderBy("weight", true)
                .where()
                .ge("endingBookNumber", book.getNumber())
                .and()
                .le("beginningBookNumber", book.getNumber())
                .and()
                .eq("translationId", book.getTranslation().getTranslation())
                .countOf();
    }

    /**
     * An introduction spanning books 1 to 5 with weight 2 is returned for book 3 and weight 2, but
     * not for book 6.
     */
    public Introduction findByBookAndWeight(Book book, int weight) throws SQLException {
        return (Introduction) this.getDao()
                .queryBuilder()
                .where()
                .ge("endingBookNumber", book.getNumber())
                .and()
                .le("beginningBookNumber", book.getNumber())
                .and()
                .eq("weight", weight)
                .and()
                .eq("translationId", book.getTranslation().getTranslation())
                .queryForFirst();
    }

    public List listByBook(Book book) throws SQLException {
        return this.getDao()
                .queryBuilder()
                .orderBy("weight", true)
                .where()
                .ge("endingBookNumber", book.getNumber())
                .and()
                .le("beginningBookNumber", book.getNumber())
                .and()
                .eq("translationId", book.getTranslation().getTranslation())
                .query();
    }

    /**
     * Sets SQLite's autoincrement counter for the introduction table back to zero.
     */
    public void resetSequence() throws SQLException {
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='introduction';");
    }

    /**
     * Stamps each introduction with translationId and creates a new row for it, all in one batch.
     */
    public void updateTranslationId(int translationId, List<Introduction> introductions) throws SQLException {
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Introduction introduction : introductions) {
                    introduction.setTranslationId(translationId);
                    getDao().create(introduction);
                }
                return null;
            }
        });
    }

}
