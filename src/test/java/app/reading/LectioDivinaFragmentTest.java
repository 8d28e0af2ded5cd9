/*
 * Opens the lectio divina from the drawer and checks that the shown day, the next day and the
 * two-tab guide load, matching the activity title against the view model's HTML and the web view's
 * loaded page. The helpers for the title, the day text, the page and the drawer come from the
 * reading fragment test, so both classes read the screen the same way. A second test switches the
 * content language before opening and expects the loading dialog to show.
 */
package app.reading;

import static fragments.ReadingFragmentTest.day;
import static fragments.ReadingFragmentTest.openFromDrawer;
import static fragments.ReadingFragmentTest.page;
import static fragments.ReadingFragmentTest.shown;
import static fragments.ReadingFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.showsText;
import static testing.AppTestSupport.startMain;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import testing.AppTestSupport;

/**
 * The lectio divina from the drawer after a first start: today, the next day, its guide, and a
 * day the server has none for.
 */
@RunWith(RobolectricTestRunner.class)
public class LectioDivinaFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * Waits on two conditions together: the title shows the day, and the page loaded in the web
     * view is the view model's current HTML. Either one alone could match the previous day while
     * the new one is still loading.
     */
    static void awaitDay(LectioDivinaFragment lectio, Date date) throws Exception {
        AppTestSupport.await(() -> title(lectio.getActivity()).endsWith(day(date))
                && lectio.viewModel.html.getValue().equals(page(lectio.webView)), 30000);
    }

    /**
     * Searches every child page of the guide for the text, skipping pages whose web view or loaded
     * page is still null; it returns false when no page holds the text yet.
     */
    static boolean guidePage(LectioPagerFragment guide, String text) {
        for (Fragment page : guide.getChildFragmentManager().getFragments()) {
            WebView webView = ((BaseWebFragment) page).webView;
            if (webView != null && page(webView) != null && page(webView).contains(text)) return true;
        }
        return false;
    }

    @Test
    public void readsTodayAndTheNextDayAndTheGuide() throws Exception {
        MainActivity_ main = startMain();
        LectioDivinaFragment lectio = openFromDrawer(main, R.id.nav_fragment_lecrio, "lectiodivina_fragment", LectioDivinaFragment.class);
        awaitDay(lectio, new Date());
        String today = lectio.viewModel.html.getValue();
        // Today's page must reference the readings script.
        assertTrue(today.contains("scripts/app_readings.js"));

        lectio.optionsBar.getNextImageView().performClick();
        // The next day is worked out from the device clock, the same way the screen's title is
        // built.
        awaitDay(lectio, DateUtils.addDays(new Date(), 1));
        // The next day's HTML must differ from the HTML kept for today.
        assertNotEquals(today, lectio.viewModel.html.getValue());

        shadowOf(main).clickMenuItem(R.id.lectio_home);
        LectioPagerFragment guide = shown(main, "lectio_tabs_fragment", LectioPagerFragment.class);
        // The guide's adapter is filled asynchronously, so the test waits for both an adapter and
        // exactly two pages.
        AppTestSupport.await(() -> guide.viewPager.getAdapter() != null && guide.viewPager.getAdapter().getCount() == 2, 30000);
        assertEquals(main.getString(R.string.title_lectio_guide), title(main));
        // The first tab's page, as the pager added it.
        AppTestSupport.await(() -> guidePage(guide, "Czym jest lectio divina?"), 10000);
        // The second tab's label must contain the digit 2.
        assertTrue(guide.tabLayout.getTabAt(1).getText().toString().contains("2"));
    }

    @Test
    public void aLanguageWithoutLectioDivinaShowsAMessage() throws Exception {
        MainActivity_ main = startMain();
        // The server has no lectio divina in Russian.
        DefaultLanguagesService languages = DefaultLanguagesService.create(main, null);
        // The languages are loaded before the index is looked up, so the name list is filled.
        languages.loadContentLanguages();
        languages.setContentLanguageIndex(languages.getContentLanguageNames().indexOf("rosyjski"));
        LectioDivinaFragment lectio = openFromDrawer(main, R.id.nav_fragment_lecrio, "lectiodivina_fragment", LectioDivinaFragment.class);
        // The language change is made before the fragment opens, so its first load already uses
        // Russian.
        AppTestSupport.await(() -> lectio.progressDialog.isShowing(), 30000);
        // The dialog is matched by its text anywhere in the window's view tree.
        assertTrue(showsText(lectio.progressDialog.getWindow().getDecorView(), main.getString(R.string.loading_lectio_divina)));
    }
}
