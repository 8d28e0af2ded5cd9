/*
 * Opens the main screen straight on the prayers through an "open" extra and checks, through the
 * list views and their adapters, the prayer types, the prayers of the daily type, the detail
 * screen they lead to, the offline guard and the title search. openDailyPrayers is reused by the
 * detail-screen tests, so the row order it finds (Ojcze nasz first, Zdrowaś Maryjo second) is what
 * they depend on as well. Each test ends on the fragment that shown() reports in the main
 * container.
 */
package app.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.shown;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * The prayers as the main screen's "open"=Prayers extra opens them on a first start: the prayer
 * types, the prayers of a type, opening one, and the prayer search.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerListFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Opens the prayers from the start and then the prayers of the first type, the daily ones. */
    static PrayerListFragment openDailyPrayers() throws Exception {
        // The "Prayers" value of the "open" extra picks the prayers as the first screen shown.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity_.class).putExtra("open", "Prayers");
        MainActivity_ main = AppTestSupport.startMain(intent);
        // The types and the prayers of a type are both shown by PrayerChoiceFragment.
        PrayerListFragment types = shown(main, PrayerChoiceFragment.class);
        assertEquals("Modlitwy codzienne", ((PrayerType) types.listView.getAdapter().getItem(0)).getTitle());
        click(types.listView, 0);
        // Because the same class shows both lists, the wait is on a different instance (compared
        // by reference), not on a different class.
        AppTestSupport.await(() -> shown(main, PrayerChoiceFragment.class) != types, 10000);
        return shown(main, PrayerChoiceFragment.class);
    }

    @Test
    public void browsesTheTypesAndThePrayersOfATypeAndOpensOne() throws Exception {
        PrayerListFragment prayers = openDailyPrayers();
        // The daily type has exactly three prayers, with "Ojcze nasz" in row 0.
        assertEquals(3, prayers.listView.getCount());
        assertEquals("Ojcze nasz", ((Prayer) prayers.listView.getAdapter().getItem(0)).getTitle());
        assertEquals("Modlitwy codzienne", prayers.prayerType.getTitle());

        click(prayers.listView, 1);
        PrayerDetailFragment prayer = shown(prayers.getActivity(), PrayerViewFragment.class);
        // The action bar's title, not the list row, shows which prayer was opened.
        assertEquals("Zdrowaś Maryjo", ((AppCompatActivity) prayer.getActivity()).getSupportActionBar().getTitle().toString());
        assertTrue(((String) prayer.viewModel.htmlData.getValue()).contains("Zdrowaś Maryjo, łaski pełna"));
    }

    @Test
    public void offlineAPrayerIsNotOpened() throws Exception {
        PrayerListFragment prayers = openDailyPrayers();
        Context app = ApplicationProvider.getApplicationContext();
        // A null active network makes the connectivity manager report no connection for the rest
        // of this test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        click(prayers.listView, 0);
        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(message);
        // The tap must show a dialog and leave the list in place.
        assertTrue(message.isShowing());
        // The same list instance is still the shown fragment, so no navigation took place.
        assertSame(prayers, shown(prayers.getActivity(), PrayerChoiceFragment.class));
    }

    @Test
    public void searchFindsPrayersByTitleWithoutTheirAccents() throws Exception {
        PrayerListFragment prayers = openDailyPrayers();
        shadowOf(prayers.getActivity()).clickMenuItem(R.id.action_search);
        PrayerSearchFragment search = shown(prayers.getActivity(), PrayerSearchViewFragment.class);
        // The unfiltered search lists four prayers, one more than the daily type, so it covers
        // more than the list it was opened from.
        assertEquals(4, search.listView.getCount());

        // Passing false sets the query without submitting it, so the count change comes from
        // filtering as the text changes.
        search.searchView.setQuery("zdrowaś", false);
        assertEquals(1, search.listView.getCount());
        assertEquals("Zdrowaś Maryjo", ((Prayer) search.listView.getAdapter().getItem(0)).getTitle());
        search.searchView.setQuery("nic takiego", false);
        // A query that matches nothing leaves zero rows, and the view model's emptyState must turn
        // true.
        assertEquals(0, search.listView.getCount());
        assertEquals(true, search.viewModel.emptyState.getValue());
        // Clearing the query restores all four rows.
        search.searchView.setQuery("", false);
        assertEquals(4, search.listView.getCount());

        click(search.listView, 0);
        PrayerDetailFragment prayer = shown(search.getActivity(), PrayerViewFragment.class);
        // Row 0 of the unfiltered search is "Aniele Boży", so its order is not the daily list's
        // order.
        assertEquals("Aniele Boży", prayer.prayer.getTitle());
    }
}
