package app.biblia.db;

import android.util.Log;

import c1.j_2;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;

import Y0.e_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chapters are found through their book, which is itself resolved within the current translation.
 */
public abstract class ChapterDao extends BaseDao {

    BookDao bookDao;

    IntroductionDao introductionDao;

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(Chapter.class);
    }

    /**
     * Returns null when the book number does not exist in the current translation.
     */
    public Chapter findByBookAndNumber(int book, int chapterNumber) throws SQLException {
        Book bookEntity = this.bookDao.findByNumber(book);
        if (bookEntity == null) {
            return null;
        }
        return (Chapter) this.getDao()
                .h()
                .k()
                .h("book_id", bookEntity.getId())
                .c()
                .h("number", chapterNumber)
                .t();
    }

    public Chapter findByBookShortTitle(String bookShortTitle, int chapterNumber) throws SQLException {
        Book bookEntity = bookDao.findByShortTitle(bookShortTitle);
        if (bookEntity == null) {
            return null;
        }
        return (Chapter) this.getDao()
                .h()
                .k()
                .h("book_id", bookEntity.getId())
                .c()
                .h("number", chapterNumber)
                .t();
    }

    public Chapter findByNumberInBook(int chapterNumber, Book book) throws SQLException {
        if (book == null) return null;
        // A book without a title is treated as a stub and reloaded by its number; that reload can
        // return null.
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        if (book == null) return null;
        int bookId = book.getId();
        return (Chapter) this.getDao()
                .h()
                .k()
                .h("book_id", bookId)
                .c()
                .h("number", chapterNumber)
                .t();
    }

    public List listByBook(Book book) throws SQLException {
        if (book == null) return new ArrayList<>();
        // Unlike the other lookups, a failed reload here is not checked, so a null book leads to a
        // NullPointerException.
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return getDao().T("book_id", book.getId());
    }

    /**
     * A testament above 1 searches every chapter; otherwise only chapters of books in that
     * testament of the current translation.
     */
    public List search(String query, int testament) throws SQLException {
        if (testament > 1) {
            // The query text is put between % wildcards, so any substring matches, and % or _
            // typed by the user act as wildcards too.
            return getDao().h().k().l("content", "%" + query + "%").s();
        }
        j_2 innerQuery = this.bookDao.queryBuilder();
        j_2 outterQuery = this.bookDao.getDao().h().D(innerQuery);
        outterQuery.k().h("testament", testament);
        return (List) this.getDao().h()
                .D(outterQuery)
                .k()
                .l("content", "%" + query + "%")
                .s();
    }

    /**
     * Returns -1 for a null book, which differs from a count of 0.
     */
    public long countByBook(Book book) throws SQLException {
        if (book == null) return -1;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return getDao().h().k().h("book_id", book.getId()).g();
    }

    public Chapter findLastChapter(Book book) throws SQLException {
        if (book == null) return null;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        // Sorts by number descending so the first row is the highest-numbered chapter.
        return (Chapter) this.getDao()
                .h()
                .F("number", true)
                .k()
                .h("book_id", book.getId())
                .t();
    }

    /**
     * Assumes chapters are numbered 1..n without gaps, so the count equals the last number; for 50
     * chapters it fetches chapter 50.
     */
    public Chapter findChapterByCount(Book book) throws SQLException {
        if (book == null) return null;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return this.findByNumberInBook((int) this.countByBook(book), book);
    }

    public void resetSequence() throws SQLException {
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='chapter';");
    }

    public void insertAll(List<Chapter> chapters) throws SQLException {
        getDao().A(() -> insertChapters(chapters));
    }

    public void updateAll(List<Chapter> chapters) throws SQLException {
        getDao().A(() -> updateChapters(chapters));
    }

    /**
     * Copies only the content onto the stored chapter matched by apiId; unknown chapters are only
     * logged.
     */
    public void updateContent(Chapter newChapter) throws SQLException {
        Chapter oldChapter = (Chapter) this.getDao().h().k().h("apiId", newChapter.getApiId()).t();
        if (oldChapter != null) {
            oldChapter.setContent(newChapter.getContent());
            getDao().k(oldChapter);
        } else {
            Log.d(this.getClass().getSimpleName(),"chapter to update not found: "+newChapter.getApiId());
        }
    }

    /**
     * Null or empty lists are skipped; otherwise every content update shares one transaction.
     */
    public void updateContents(List<Chapter> chapters) throws SQLException {
        if (chapters != null && !chapters.isEmpty()) {
            getDao().A(() -> updateChapterContents(chapters));
        }
    }

    private Chapter insertChapters(List<Chapter> chapters) throws SQLException {
        for (Chapter chapter : chapters) {
            getDao().Z(chapter);
        }
        return null;
    }

    private Chapter updateChapters(List<Chapter> chapters) throws SQLException {
        for (Chapter chapter : chapters) {
            getDao().k(chapter);
        }
        return null;
    }

    private Void updateChapterContents(List<Chapter> chapters) throws SQLException {
        for (Chapter chapter : chapters) {
            this.updateContent(chapter);
        }
        return null;
    }
}
