/*
 * Checks the download settings reached from the hours screen: date ranges are saved from two
 * pickers, the hours for the saved dates are read from the device while the server is down, and
 * clearing empties the list. Dates are set by calling the picker's date listener directly and then
 * running the main looper, so the fragment sees the same callback a real choice would produce.
 * Dates are compared through the day formatter shared with the hours test.
 */
package app.weltatix.fragments;

import static app.weltatix.fragments.WeltatixFragmentTest.day;
import static app.weltatix.fragments.WeltatixFragmentTest.filled;
import static app.weltatix.fragments.WeltatixFragmentTest.openHours;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.shown;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.biblia.db.WeltatixRepository;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.views.activities.MainActivity_;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Taps the date field and picks the date in its picker. */
    private static void pick(EditText field, Date date) {
        // Tapping the field must open a DatePickerDialog, since the latest dialog is cast to that
        // type.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, and so is the month the date listener expects, so it is
        // passed on unchanged.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Running the main looper for 500 ms lets the fields update before the caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static SettingsFragment openSettings(MainActivity_ activity) throws Exception {
        shown(activity, WeltatixFragment.class);
        // The settings screen is reached through the hours screen's apply button.
        activity.findViewById(R.id.button_apply).performClick();
        return shown(activity, SettingsFragment.class);
    }

    @Test
    public void downloadsDateRangesReadsThemOfflineAndClearsThem() throws Exception {
        // Truncating to the start of the day keeps every derived date at midnight, so the later
        // date lookups fall on whole days.
        Date today = DateUtils.truncate(new Date(), Calendar.DATE);
        MainActivity_ activity = openHours();
        SettingsFragment settings = openSettings(activity);

        pick(settings.endDateEdit, DateUtils.addDays(today, 2));
        settings.saveButton.performClick();
        ListView ranges = filled(() -> settings.listView);
        // Only the end was picked, so the first range starts today: for example, picking today+2
        // lists "today - today+2".
        assertEquals(day(today) + " - " + day(DateUtils.addDays(today, 2)), ranges.getItemAtPosition(0));

        // A start after the end moves the end to the next day; the new range is listed apart.
        pick(settings.startDateEdit, DateUtils.addDays(today, 5));
        // Picking a start of today+5 after an end of today+2 moves the end to the day after the
        // start, today+6.
        assertEquals(day(DateUtils.addDays(today, 6)), settings.endDateEdit.getText().toString());
        settings.saveButton.performClick();
        AppTestSupport.await(() -> settings.listView.getCount() == 2, 20000);
        assertEquals(day(DateUtils.addDays(today, 5)) + " - " + day(DateUtils.addDays(today, 6)), settings.listView.getItemAtPosition(1));

        server.stop();
        try {
            // Offline, back on the hours: today's office comes from the device.
            activity.onBackPressed();
            WeltatixFragment hours = shown(activity, WeltatixFragment.class);
            ListView offices = filled(() -> hours.todayFragment.listView);
            // The first office in the hours list names today, although the server is stopped.
            assertTrue(((Weltatix) offices.getAdapter().getItem(0)).getName().contains(day(today)));
            WeltatixRepository stored = WeltatixRepository.create(activity, null);
            // today+2 lies inside the saved range, so it yields exactly one stored entry.
            assertEquals(1, stored.findByDate(DateUtils.addDays(today, 2)).length);
            try {
                // today+3 is outside both ranges; with the server down, the lookup must throw
                // IOException.
                stored.findByDate(DateUtils.addDays(today, 3));
                fail("a day that was not downloaded needs the server");
            } catch (IOException expected) {
            }
        } finally {
            server.start();
        }

        SettingsFragment again = openSettings(activity);
        // Both ranges are still listed after leaving and returning.
        assertEquals(2, again.listView.getCount());
        again.clearButton.performClick();
        // Clearing hides the list and shows the retry button and the empty-list title.
        assertEquals(View.GONE, again.listContainer.getVisibility());
        assertEquals(View.VISIBLE, again.retryButton.getVisibility());
        assertEquals(activity.getString(R.string.empty_settings_list_title), again.title.getText().toString());
    }
}
