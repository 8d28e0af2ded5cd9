package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.local.SearchResult;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.prayers.PrayerDetailFragment;
import testing.AppTestSupport;

/**
 * The search screen opened from the drawer after a first start: its mode dialog, the Bible search in
 * each scope, the prayer search and the dictionary search, each opening what it found. The tall
 * screen lets the results list lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void wholeBibleSearchFindsEachOccurrenceAndOpensItsChapter() throws Exception {
        MainActivity_ main = openFromDrawer(R.id.nav_fragment_search);
        SearchFragment search = chooseMode(main, 2);

        // Genesis 1 holds the word four times and John 1 once; the capital letter is lowercased.
        List<String> titles = submit(search, "Światłość");
        assertEquals(Arrays.asList("ST Rdz 1", "ST Rdz 1", "ST Rdz 1", "ST Rdz 1", "NT J 1"), titles);
        for (int i = 0; i < search.resultsView.getChildCount(); i++) {
            assertTrue(excerpt(search, i).contains("światłość"));
        }

        search.resultsView.getChildAt(4).performClick();
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("chapter_fragment") != null, 10000);
        Fragment chapter = main.getSupportFragmentManager().findFragmentByTag("chapter_fragment");
        assertTrue(chapter instanceof InjectedChapterFragment);
        assertEquals("światłość", chapter.getArguments().getString("searchWord"));
    }

    @Test
    public void testamentScopesSearchOnlyTheirBooksAndShortQueriesDoNotSearch() throws Exception {
        MainActivity_ main = openFromDrawer(R.id.nav_fragment_search);
        SearchFragment search = chooseMode(main, 0);
        assertEquals(Collections.nCopies(4, "ST Rdz 1"), submit(search, "światłość"));
        // The last word of Psalm 1 stays in its excerpt, after the bold markers.
        assertEquals(Collections.singletonList("ST Ps 1"), submit(search, "zginie"));
        assertTrue(excerpt(search, 0).endsWith("zginie."));

        main.findViewById(R.id.toolbar).performClick();
        search = chooseMode(main, 1);
        // After a mode switch, a search still shows its results once.
        int[] shown = {0};
        search.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        assertEquals(Collections.singletonList("NT J 1"), submit(search, "światłość"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);

        // Two letters or an empty query start no search: the last results stay.
        search.searchView.setQuery("św", true);
        search.searchView.setQuery("", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("NT J 1"), titles(search));

        // A word found nowhere empties the list and shows the empty view.
        assertEquals(Collections.emptyList(), submit(search, "jerycho"));
    }

    @Test
    public void prayerModeFiltersByTitleAndOpensThePrayer() throws Exception {
        MainActivity_ main = openFromDrawer(R.id.nav_fragment_search);
        SearchFragment search = chooseMode(main, 3);
        assertEquals(4, search.listView.getAdapter().getCount());

        // Accents and the stroked l are left out of the match: "zdrowas" finds "Zdrowaś".
        search.searchView.setQuery("chwała", false);
        assertEquals(Collections.singletonList("Chwała Ojcu"), listTexts(search.listView));
        search.searchView.setQuery("zdrowas", false);
        assertEquals(Collections.singletonList("Zdrowaś Maryjo"), listTexts(search.listView));
        search.searchView.setQuery("", false);
        assertEquals(4, search.listView.getAdapter().getCount());
        search.searchView.setQuery("litania", false);
        assertEquals(0, search.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());

        search.searchView.setQuery("ojcze", false);
        AppTestSupport.click(search.listView, 0);
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("prayers_fragment") != null, 10000);
        PrayerDetailFragment prayer = (PrayerDetailFragment) main.getSupportFragmentManager().findFragmentByTag("prayers_fragment");
        assertEquals("Ojcze nasz", ((Prayer) prayer.getArguments().getSerializable("prayer")).getTitle());
    }

    @Test
    public void dictionaryModeFiltersAndOpensTheEntry() throws Exception {
        MainActivity_ main = openFromDrawer(R.id.nav_fragment_search);
        SearchFragment search = chooseMode(main, 4);
        assertEquals(6, search.listView.getAdapter().getCount());

        search.searchView.setQuery("psalm", false);
        assertEquals(Collections.singletonList("Psalm"), listTexts(search.listView));
        AppTestSupport.click(search.listView, 0);
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment") != null, 10000);
        DictionaryEntryFragment entry = (DictionaryEntryFragment) main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment");
        assertEquals("Psalm", entry.nameView.getText().toString());

        // Back on the mode dialog of a new search leaves for the home screen.
        openFromDrawer(main, R.id.nav_fragment_search);
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WidgetFragment, 10000);
    }

    /**
     * Starts the launcher activity as a first launch takes it (start view, main screen, intro),
     * waits for the first download, and opens the given drawer entry.
     */
    static MainActivity_ openFromDrawer(int navigationId) throws Exception {
        MainActivity_ main = AppTestSupport.startApp(null);
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("widget_fragment") != null
                && !main.findViewById(R.id.progressView).isShown(), 60000);
        openFromDrawer(main, navigationId);
        return main;
    }

    static void openFromDrawer(MainActivity_ main, int navigationId) throws Exception {
        NavigationView navigation = main.findViewById(R.id.activity_main_nav_view);
        navigation.getMenu().performIdentifierAction(navigationId, 0);
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isResumed(), 10000);
    }

    /** Picks a mode in the mode dialog that the search screen has open. */
    static SearchFragment chooseMode(MainActivity_ main, int mode) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppTestSupport.await(() -> DialogListExtKt.getRecyclerView(dialog).getChildCount() == 5, 5000);
        DialogListExtKt.getRecyclerView(dialog).getChildAt(mode).performClick();
        AppTestSupport.await(() -> !dialog.isShowing(), 5000);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("search_fragment");
    }

    /**
     * Submits the query and returns the titles of the results once the search has shown them: a
     * non-empty list made for this query, or an empty list with the empty view.
     */
    static List<String> submit(SearchFragment search, String query) throws Exception {
        search.searchView.setQuery(query, true);
        AppTestSupport.await(() -> {
            List results = search.searchModel.results.getValue();
            if (search.adapter.getItemCount() != results.size() || search.resultsView.getChildCount() != results.size()) return false;
            return results.isEmpty() ? search.emptyView.getVisibility() == View.VISIBLE
                    : ((SearchResult) results.get(0)).getSearchWord().equals(query.toLowerCase());
        }, 10000);
        return titles(search);
    }

    static List<String> titles(SearchFragment search) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < search.resultsView.getChildCount(); i++) {
            titles.add(((TextView) search.resultsView.getChildAt(i).findViewById(R.id.result_title)).getText().toString());
        }
        return titles;
    }

    static String excerpt(SearchFragment search, int position) {
        return ((TextView) search.resultsView.getChildAt(position).findViewById(R.id.content)).getText().toString();
    }

    static List<String> listTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((items.TextItem) list.getAdapter().getItem(i)).getText());
        }
        return texts;
    }
}
