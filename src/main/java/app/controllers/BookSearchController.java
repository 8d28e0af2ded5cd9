/*
 * Serves the book list screen: it reads books grouped by testament and the chapters and verses of
 * the selected book, and filters book titles as the search text changes. Groups are ordered old
 * testament first, then new, both from getBookGroups and in search results. loadBookGroups must
 * run before typing, since the filter reads the cached bookGroups.
 */
package app.controllers;

import app.biblia.db.BookDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.IntroductionDao;
import app.observable.BaseViewModel;
import app.observable.ObservableValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.fensara.biblia.models.Book;

import java.sql.SQLException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public abstract class BookSearchController extends BaseViewModel implements SearchView.OnQueryTextListener {
    AppCompatActivity activity;
    BookDao bookDao;
    ChapterDao chapterDao;
    IntroductionDao verseDao;
    /**
     * Cache of the two testament lists read by onQueryTextChange.
     */
    List bookGroups;

    public List verses = new ArrayList<>();
    public ObservableValue selectedBook = new ObservableValue<>();
    /**
     * True while a non-empty query is applied, false once the query is cleared.
     */
    public ObservableValue hasMatches = new ObservableValue<>();

    List oldTestamentMatches;
    List newTestamentMatches;
    List matches;

    /**
     * Receives either the full testament groups or the filtered ones, as a list of two book lists.
     */
    public ObservableValue searchResults = new ObservableValue();

    /**
     * Testament 0 goes first and testament 1 second; on a database error an empty list is returned
     * instead of the pair.
     */
    public List getBookGroups() {
        try {
            List<Book> newTestament = bookDao.findByTestament(1);
            List<Book> oldTestament = bookDao.findByTestament(0);
            List groups = new ArrayList<>();
            groups.add(oldTestament);
            groups.add(newTestament);
            return groups;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Book>();
        }
    }

    /**
     * Reads the chapters of the book held in selectedBook; a database error yields an empty list.
     */
    public List getChapters() {
        try {
            return chapterDao.listByBook((Book) selectedBook.getValue());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();

        }
    }

    public void loadVerses() {
        try {
            // On failure, verses keeps its previous contents.
            verses = verseDao.listByBook((Book) selectedBook.getValue());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void loadBookGroups() {
        // Reads the database twice: once for the published value and once for the cached copy used
        // by search.
        searchResults.setValue(getBookGroups());
        bookGroups = getBookGroups();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty query restores the full groups instead of filtering.
        if (query.length() > 0) {
            oldTestamentMatches = new ArrayList<Book>();
            newTestamentMatches = new ArrayList<Book>();
            matches = new ArrayList<List<Book>>();

            // accents are stripped so that titles match regardless of diacritics
            String pattern = Normalizer.normalize(query.replaceAll("ł", "l").replaceAll("Ł", "L"), Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "");
            // Titles are lowercased, ł is mapped to l, and the result is decomposed with NFD and
            // stripped of non-ASCII marks; the query gets the same treatment and is lowercased at
            // compare time. ł is replaced by hand because NFD does not split it into a base letter
            // and a mark. Example: the title Księga Rodzaju becomes ksiega rodzaju, so the query
            // Ksie matches it as a substring.
            for (Object book : (List) bookGroups.get(0)) {
                String bookTitle = ((Book) book).getTitle().toLowerCase().replaceAll("ł", "l").replaceAll("Ł", "L");
                String normalizedTitle = Normalizer.normalize(bookTitle, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");

                if (normalizedTitle.contains(pattern.toLowerCase())) {

                    oldTestamentMatches.add(book);
                }
            }
            for (Object book : (List) bookGroups.get(1)) {

                String bookTitle = ((Book) book).getTitle().toLowerCase()
                        .replaceAll("ł", "l")
                        .replaceAll("Ł", "L");
                String normalizedTitle = Normalizer.normalize(bookTitle, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");

                if (normalizedTitle.contains(pattern.toLowerCase())) {
                    newTestamentMatches.add(book);
                }
            }
            matches.add(oldTestamentMatches);
            matches.add(newTestamentMatches);

            // Each keystroke creates new lists, so results published earlier are not changed
            // afterwards.
            searchResults.setValue(matches);
            hasMatches.setValue(true);
        } else {
            searchResults.setValue(getBookGroups());
            hasMatches.setValue(false);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
}
