/*
 * Both kinds of page come through the same single call with all three values, so one method covers
 * chapters and introductions alike.
 */
package host;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Introduction;

/**
 * Told which page to show after a move to the previous or next page: a chapter, or a book's
 * introduction with its book.
 */
public interface NavigationListener {
    void onNavigate(Chapter chapter, Introduction introduction, Book book);
}
