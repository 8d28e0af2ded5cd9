/*
 * Reads and writes chapters, finding them by the book they belong to through "book_id". Finders
 * that take a book number or short title resolve the Book through bookDao first, which limits them
 * to the current translation, and return null when no book matches. A Book with a null title is
 * reloaded by number before its id is used. Bulk inserts, updates and content updates each run
 * inside one callBatchTasks call.
 */
package app.biblia.db;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ChapterDao extends BaseDao {

    BookDao bookDao;

    IntroductionDao introductionDao;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(Chapter.class);
    }

    public Chapter findByBookAndNumber(int book, int chapterNumber) throws SQLException {
        Book bookEntity = this.bookDao.findByNumber(book);
        if (bookEntity == null) {
            return null;
        }
        return (Chapter) this.getDao()
                .queryBuilder()
                .where()
                .eq("book_id", bookEntity.getId())
                .and()
                .eq("number", chapterNumber)
                .queryForFirst();
    }

    public Chapter findByBookShortTitle(String bookShortTitle, int chapterNumber) throws SQLException {
        Book bookEntity = bookDao.findByShortTitle(bookShortTitle);
        if (bookEntity == null) {
            return null;
        }
        return (Chapter) this.getDao()
                .queryBuilder()
                .where()
                .eq("book_id", bookEntity.getId())
                .and()
                .eq("number", chapterNumber)
                .queryForFirst();
    }

    /**
     * A Book with no title holds little more than its number, so it is reloaded for the current
     * translation; the second null check covers a number with no book there.
     */
    public Chapter findByNumberInBook(int chapterNumber, Book book) throws SQLException {
        if (book == null) return null;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        if (book == null) return null;
        int bookId = book.getId();
        return (Chapter) this.getDao()
                .queryBuilder()
                .where()
                .eq("book_id", bookId)
                .and()
                .eq("number", chapterNumber)
                .queryForFirst();
    }

    /**
     * Returns every chapter row of the book in no set order; a null book gives an empty list.
     */
    public List listByBook(Book book) throws SQLException {
        if (book == null) return new ArrayList<>();
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return getDao().queryForEq("book_id", book.getId());
    }

    /**
     * A testament above 1, such as 2, searches chapters of every translation; 0 or 1 joins chapter
     * to book to bible, so only chapters of that testament in the current translation match. The
     * text is wrapped in % on both sides, so "love" matches any content containing it.
     */
    public List search(String query, int testament) throws SQLException {
        if (testament > 1) {
            return getDao().queryBuilder().where().like("content", "%" + query + "%").query();
        }
        QueryBuilder innerQuery = this.bookDao.queryBuilder();
        QueryBuilder outerQuery = this.bookDao.getDao().queryBuilder().join(innerQuery);
        outerQuery.where().eq("testament", testament);
        return this.getDao().queryBuilder()
                .join(outerQuery)
                .where()
                .like("content", "%" + query + "%")
                .query();
    }

    public long countByBook(Book book) throws SQLException {
        // -1 for a null book keeps it apart from the 0 of a book with no chapters.
        if (book == null) return -1;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return getDao().queryBuilder().where().eq("book_id", book.getId()).countOf();
    }

    public Chapter findFirstChapter(Book book) throws SQLException {
        if (book == null) return null;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        // Sorts by number ascending so the first row is the lowest-numbered chapter.
        return (Chapter) this.getDao()
                .queryBuilder()
                .orderBy("number", true)
                .where()
                .eq("book_id", book.getId())
                .queryForFirst();
    }

    /**
     * Uses the chapter count as a chapter number, which gives the last chapter when chapters are
     * numbered 1 to n; a book of 50 chapters yields chapter 50.
     */
    public Chapter findChapterByCount(Book book) throws SQLException {
        if (book == null) return null;
        if (book.getTitle() == null ) book = this.bookDao.findByNumber(book.getNumber());
        return this.findByNumberInBook((int) this.countByBook(book), book);
    }

    /**
     * Sets SQLite's autoincrement counter for the chapter table back to zero.
     */
    public void resetSequence() throws SQLException {
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='chapter';");
    }

    /**
     * The list must not be null; all creates run as one batch.
     */
    public void insertAll(List<Chapter> chapters) throws SQLException {
        getDao().callBatchTasks(() -> insertChapters(chapters));
    }

    public void updateAll(List<Chapter> chapters) throws SQLException {
        getDao().callBatchTasks(() -> updateChapters(chapters));
    }

    /**
     * Matches on apiId and copies only the content onto the stored row; an unknown apiId is only
     * logged.
     */
    public void updateContent(Chapter newChapter) throws SQLException {
        Chapter oldChapter = (Chapter) this.getDao().queryBuilder().where().eq("apiId", newChapter.getApiId()).queryForFirst();
        if (oldChapter != null) {
            oldChapter.setContent(newChapter.getContent());
            getDao().update(oldChapter);
        } else {
            Log.d(this.getClass().getSimpleName(),"chapter to update not found: "+newChapter.getApiId());
        }
    }

    /**
     * A null or empty list is skipped.
     */
    public void updateContents(List<Chapter> chapters) throws SQLException {
        if (chapters != null && !chapters.isEmpty()) {
            getDao().callBatchTasks(() -> updateChapterContents(chapters));
        }
    }

    /**
     * Returns null only because callBatchTasks takes a Callable that must return a value.
     */
    private Chapter insertChapters(List<Chapter> chapters) throws SQLException {
        for (Chapter chapter : chapters) {
            getDao().create(chapter);
        }
        return null;
    }

    private Chapter updateChapters(List<Chapter> chapters) throws SQLException {
        for (Chapter chapter : chapters) {
            getDao().update(chapter);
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
