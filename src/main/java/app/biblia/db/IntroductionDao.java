package app.biblia.db;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Introduction;

import Y0.e_2;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * An introduction covers a range of book numbers within one translation and is ordered by weight.
 */
public abstract class IntroductionDao extends BaseDao {

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(Introduction.class);
    }

    /**
     * Picks the highest-weight introduction whose range includes the book; the book must carry its
     * translation or this throws.
     */
    public Introduction findByBook(Book book) throws SQLException {
        return (Introduction) this.getDao()
                .h()
                .F("weight", true)
                .k()
                .j("endingBookNumber", book.getNumber())
                .c()
                .k("beginningBookNumber", book.getNumber())
                .c()
                .h("translationId", book.getTranslation().getTranslation())
                .t();
    }

    /**
     * Returns -1 for a null book; the other methods here do not check for null.
     */
    public long countByBook(Book book) throws SQLException {
        if (book == null) return -1;
        return getDao()
                .h()
                .F("weight", true)
                .k()
                .j("endingBookNumber", book.getNumber())
                .c()
                .k("beginningBookNumber", book.getNumber())
                .c()
                .h("translationId", book.getTranslation().getTranslation())
                .g();
    }

    /**
     * Returns null when no introduction of that weight covers the book.
     */
    public Introduction findByBookAndWeight(Book book, int weight) throws SQLException {
        return (Introduction) this.getDao()
                .h()
                .k()
                .j("endingBookNumber", book.getNumber())
                .c()
                .k("beginningBookNumber", book.getNumber())
                .c()
                .h("weight", weight)
                .c()
                .h("translationId", book.getTranslation().getTranslation())
                .t();
    }

    public List listByBook(Book book) throws SQLException {
        return this.getDao()
                .h()
                .F("weight", true)
                .k()
                .j("endingBookNumber", book.getNumber())
                .c()
                .k("beginningBookNumber", book.getNumber())
                .c()
                .h("translationId", book.getTranslation().getTranslation())
                .s();
    }

    public void resetSequence() throws SQLException {
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='introduction';");
    }

    /**
     * Sets the translation id on each introduction and inserts them all in one transaction.
     */
    public void updateTranslationId(int translationId, List<Introduction> introductions) throws SQLException {
        getDao().A(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Introduction introduction : introductions) {
                    introduction.setTranslationId(translationId);
                    getDao().Z(introduction);
                }
                return null;
            }
        });
    }

}
