/*
 * Robolectric tests that drive the hours screen through the running main activity. openHours
 * starts the app and opens the screen from the drawer, filled polls a list that may not exist yet
 * until it has rows, and day formats a date so it can be matched inside an office's name. The
 * first test goes from today's office to its hour list, into one hour's prayer page, through the
 * font dialog and on to a Bible chapter. The second picks a date ten days ahead in the third tab.
 */
package app.weltatix.fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.shown;
import static testing.AppTestSupport.startMain;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.views.activities.MainActivity_;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import fragments.ChapterFragment;
import fragments.ReadingFragmentTest;
import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WeltatixFragmentTest {

    /**
     * A class rule is applied once around all tests of the class, so both tests share one server.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Starts the app for the first time and opens the hours from the drawer. */
    static MainActivity_ openHours() throws Exception {
        MainActivity_ main = startMain();
        openFromDrawer(main, R.id.nav_fragment_weltatix, "weltatix_fragment", WeltatixFragment.class);
        return main;
    }

    /**
     * Takes a Callable rather than the list because the fragment's listView field can still be
     * null or empty at the call; await re-reads it on every poll for up to 20000 ms, until it has
     * an adapter and at least one row, then reads it once more to return it.
     */
    static ListView filled(Callable<ListView> list) throws Exception {
        AppTestSupport.await(() -> list.call() != null && list.call().getAdapter() != null && list.call().getCount() > 0, 20000);
        return list.call();
    }

    /**
     * Zero-padded day, month and four-digit year joined by dots; the assertions need an office's
     * name to contain exactly this string.
     */
    static String day(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy").format(date);
    }

    @Test
    public void opensTodaysOfficeListsItsHoursAndReadsOne() throws Exception {
        MainActivity_ activity = openHours();
        WeltatixFragment hours = shown(activity, WeltatixFragment.class);
        // Today's offices are read from the list in the todayFragment field.
        ListView offices = filled(() -> hours.todayFragment.listView);
        // The first row must be today's office, recognised only by the day string inside its name.
        assertTrue(((Weltatix) offices.getAdapter().getItem(0)).getName().contains(day(new Date())));

        click(offices, 0);
        WeltatixHourListFragment hourList = shown(activity, WeltatixHourListFragment.class);
        // Today's office has five hours, with Jutrznia second at index 1, which is the row clicked
        // next.
        assertEquals(5, hourList.listView.getCount());
        assertEquals("Jutrznia", hourList.listView.getItemAtPosition(1));

        click(hourList.listView, 1);
        PrayersFragment prayer = shown(activity, PrayersFragment.class);
        // The prayer is shown by loading HTML into the WebView; the shadow keeps the data of the
        // last loadDataWithBaseURL call, so the check reads the markup, not a drawn page.
        assertTrue(shadowOf(prayer.webView).getLastLoadDataWithBaseURL().data.contains("Panie, otwórz wargi moje"));
        assertTrue(prayer.optionsBar.getDateTextView().getText().toString().contains(day(new Date())));

        // Display settings: the font dialog's larger size is stored and the page is drawn with it.
        prayer.optionsBar.getFontImageView().performClick();
        Dialog fontDialog = ShadowDialog.getLatestDialog();
        assertTrue(fontDialog.isShowing());
        // The presenter's highlighted value holds the font size as an Integer; reading it before
        // and after the click keeps the check independent of the default size.
        int size = (Integer) prayer.presenter.highlighted.getValue();
        fontDialog.findViewById(R.id.btn_increase_size).performClick();
        int larger = (Integer) prayer.presenter.highlighted.getValue();
        assertTrue(larger > size);
        // The page must have been loaded again with the new size in its style, e.g. a size of 18
        // must appear as "font-size: 18px".
        assertTrue(shadowOf(prayer.webView).getLastLoadDataWithBaseURL().data.contains("font-size: " + larger + "px"));
        fontDialog.dismiss();

        // A tap on a Bible reference reaches the "bible" bridge from the page's script (not run
        // here) and opens the chapter at the verse.
        prayer.presenter.getJsBridge().onLinkClickedListener("Rdz", 1, "3");
        // This shown overload also takes the fragment tag, unlike the one imported from
        // AppTestSupport, which takes only the class.
        ChapterFragment chapter = ReadingFragmentTest.shown(activity, "chapter_fragment", ChapterFragment.class);
        Chapter opened = (Chapter) chapter.getArguments().getSerializable("chapter");
        // The chapter arrives as a Serializable argument and the verse as a String argument;
        // comparing the three as one array shows all of them when any one differs.
        assertArrayEquals(new Object[] {"Rdz", 1, "3"},
                new Object[] {opened.getBook().getShortTitle(), opened.getNumber(), chapter.getArguments().getString("verse")});
    }

    @Test
    public void theThirdTabOpensTheOfficeOfAPickedDate() throws Exception {
        MainActivity_ activity = openHours();
        WeltatixFragment hours = shown(activity, WeltatixFragment.class);
        // Selecting tab index 2 shows a date picker, which is then taken as the latest dialog.
        hours.tabLayout.getTabAt(2).select();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Ten days ahead, so the name check cannot pass with today's office.
        date.setTime(DateUtils.addDays(new Date(), 10));
        // The shadow's stored listener is called directly, as a confirmed pick would call it;
        // Calendar.MONTH is zero-based, the same base onDateSet uses.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The picked date is applied half a second after the picker closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The picked date's offices are read from the list in tomorrowFragment.
        ListView offices = filled(() -> hours.tomorrowFragment.listView);
        assertTrue(((Weltatix) offices.getAdapter().getItem(0)).getName().contains(day(date.getTime())));
    }
}
