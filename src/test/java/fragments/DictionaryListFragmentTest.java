/*
 * Uses SearchFragmentTest's helpers to open the Bible and then the dictionary from the drawer, and
 * reads the headwords in the list view through listTexts. Queries set on the shared search field
 * narrow the list. A click on the remaining row replaces the list, under the same tag, with an
 * entry fragment whose name and HTML are checked.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import testing.AppTestSupport;

/**
 * The dictionary opened from the drawer after a first start and the Bible: all headwords, the
 * filter of the query field, and an entry read from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryListFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void listsFiltersAndOpensAnEntry() throws Exception {
        // The Bible list before it has a query field under the same id.
        MainActivity_ main = SearchFragmentTest.openFromDrawer(R.id.nav_fragment_bible);
        SearchFragmentTest.openFromDrawer(main, R.id.nav_fragment_dictionary);
        DictionaryListFragment list = (DictionaryListFragment) main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment");
        SearchView query = main.findViewById(R.id.search_view);
        assertEquals(Arrays.asList("Alleluja", "Amen", "Ewangelia", "Mesjasz", "Psalm", "Szabat"),
                SearchFragmentTest.listTexts(list.listView));

        // Case and accents are left out of the match; an empty query lists every entry again.
        query.setQuery("EWANGÉLIA", false);
        // Nothing waits or idles between setting the query and reading the list, so the filter
        // must update the list at once.
        assertEquals(Collections.singletonList("Ewangelia"), SearchFragmentTest.listTexts(list.listView));
        query.setQuery("", false);
        assertEquals(6, list.listView.getAdapter().getCount());
        // Of the six headwords, "sza" keeps only Szabat, which leaves it at position 0 for the
        // click below.
        query.setQuery("sza", false);
        assertEquals(Collections.singletonList("Szabat"), SearchFragmentTest.listTexts(list.listView));

        AppTestSupport.click(list.listView, 0);
        // The entry takes the list's tag, so the wait checks both its type and that it has resumed
        // before its views are read.
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment") instanceof DictionaryEntryFragment
                && main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment").isResumed(), 10000);
        DictionaryEntryFragment entry = (DictionaryEntryFragment) main.getSupportFragmentManager().findFragmentByTag("dictionary_fragment");
        assertEquals("Szabat", entry.nameView.getText().toString());
        assertTrue(shadowOf(entry.contentView).getLastLoadDataWithBaseURL().data.contains("Siódmy dzień tygodnia"));
    }
}
