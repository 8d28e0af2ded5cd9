/*
 * Runs in one of two modes, chosen by whether book came in its arguments. List mode subscribes to
 * the controller's searchResults, loads the grouped books and hands the search box to the
 * controller; each result replaces the expandable list's adapter, and tapping a book pushes a new
 * BookFragment for it. Book mode puts the book in the controller's selectedBook, loads its
 * introductions and chapters, and fills a list and a grid whose taps push an
 * InjectedChapterFragment. Both modes share bookController, created in onCreate before any view
 * exists.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.adapters.BookExpandableAdapter;
import app.adapters.ChapterAdapter;
import app.controllers.BibleSearchController;
import app.controllers.BookSearchController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Introduction;
import com.idunnololz.widgets.AnimatedExpandableListView;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The book picker. Without a book it lists the books of the current translation by testament,
 * filtered by the title typed above them; with a book it lists that book's introductions and
 * chapters. A tap opens the book, the introduction or the chapter.
 */
public class BookFragment extends BaseFragment {

    Book book;

    BookSearchController bookController;

    SearchView searchView;
    AnimatedExpandableListView bookList;
    ListView introductionList;
    GridView chapterGrid;

    public static BookFragmentBuilder builder() {
        return new BookFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookController = BibleSearchController.create(getActivity(), this);
        // The key is the one BookFragmentBuilder.book writes; without it book stays null and the
        // fragment lists books.
        if (getArguments() != null && getArguments().containsKey("book")) {
            book = (Book) getArguments().getSerializable("book");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = view.findViewById(R.id.search_view);
        bookList = view.findViewById(R.id.expandable_list);
        introductionList = view.findViewById(R.id.list_view);
        chapterGrid = view.findViewById(R.id.chapter_grid);

        if (book == null) {
            showBooks();
        } else {
            showChapters();
        }
    }

    @Override
    protected CharSequence getScreenTitle() {
        // BaseFragment reads this on every resume, so list mode shows the generic title and book
        // mode shows the book's own.
        return book == null ? getString(R.string.title_bible) : book.getTitle();
    }

    private void showBooks() {
        introductionList.setVisibility(View.GONE);
        chapterGrid.setVisibility(View.GONE);

        // Clearing first means a recreated view does not keep an earlier listener that would set
        // the adapter twice.
        bookController.searchResults.clearListeners();
        bookController.searchResults.addListener((observable, groups) -> setBookGroups((List) groups));
        bookController.loadBookGroups();
        searchView.setOnQueryTextListener(bookController);

        bookList.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            Book chosen = (Book) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            showFragment(BookFragment.builder().book(chosen).build(), "bible_fragment");
            return true;
        });
    }

    private void setBookGroups(List groups) {
        if (bookList == null)
            return;

        bookList.setAdapter(new BookExpandableAdapter(getContext(), groups));
        // Every group is expanded after each new adapter, so filtered results show all matching
        // books without a tap.
        for (int i = 0; i < groups.size(); i++) {
            bookList.expandGroup(i);
        }
    }

    private void showChapters() {
        searchView.setVisibility(View.GONE);
        bookList.setVisibility(View.GONE);

        bookController.selectedBook.setValue(book);
        // verses and getChapters are read straight after this call, so the list and the grid show
        // whatever the controller holds at that moment.
        bookController.loadVerses();

        final List<Introduction> introductions = bookController.verses;
        List<String> names = new ArrayList<>();
        for (Introduction introduction : introductions) {
            names.add(introduction.getName());
        }
        // names is built in the same order as introductions, so a list position indexes the
        // matching Introduction directly.
        introductionList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        introductionList.setOnItemClickListener((parent, view, position, id) ->
                showFragment(InjectedChapterFragment.newBuilder()
                        .withIntroduction(introductions.get(position))
                        .withBook(book)
                        .build(), "chapter_fragment"));

        // The adapter is kept so the grid's click listener can map a position back to its chapter
        // item.
        final ChapterAdapter chapters = new ChapterAdapter(getContext());
        chapters.setChapters(bookController.getChapters());
        chapterGrid.setAdapter(chapters);
        chapterGrid.setOnItemClickListener((parent, view, position, id) ->
                showFragment(InjectedChapterFragment.newBuilder()
                        .chapter(chapters.getItem(position))
                        .build(), "chapter_fragment"));
    }

    public static class BookFragmentBuilder extends FragmentBuilder<BookFragmentBuilder, BookFragment> {
        @Override
        public BookFragment build() {
            BookFragment fragment = new BookFragment();
            // args holds whatever book() stored; if book() was never called, the fragment opens in
            // list mode.
            fragment.setArguments(args);
            return fragment;
        }

        public BookFragmentBuilder book(Book book) {
            args.putSerializable("book", book);
            return this;
        }
    }
}
