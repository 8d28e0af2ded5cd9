/*
 * Drives the settings screen opened from the drawer through its real rows and dialogs, then reads
 * each result back where it is checked: shared preferences, a fresh service instance, the window,
 * the alarm manager or the next started activity. Each test starts the main activity with
 * startMain and opens the screen with openSettings. It then works through the rows in order on
 * that one fragment, so later steps see the state left by earlier ones. The choose helper handles
 * every list dialog the same way: tap the row, click an item in the newest MaterialDialog, then
 * confirm.
 */
package fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static fragments.ReadingFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.startMain;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fensara.biblia.R;
import com.fensara.biblia.broadcast.receivers.AlarmReceiver;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DefaultMarkerService;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.ParentalControlService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import testing.AppTestSupport;

/**
 * The settings screen from the drawer: each setting is changed as a user does and seen where the
 * app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectedSettingsFragmentTest {

    /**
     * As a JUnit class rule, the server wraps all tests of this class at once, so every test talks
     * to the same instance.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    private static InjectedSettingsFragment openSettings(MainActivity_ main) throws Exception {
        // Waits, through openFromDrawer, until a fragment tagged "settings_fragment" of this type
        // is present, and returns it already cast.
        return openFromDrawer(main, R.id.nav_fragment_settings, "settings_fragment", InjectedSettingsFragment.class);
    }

    private static String value(InjectedSettingsFragment settings, int id) {
        // Throws if the fragment has no view yet, or if the id is missing from it or is not a
        // TextView.
        return ((TextView) settings.getView().findViewById(id)).getText().toString();
    }

    /** Taps the row, marks the item at the position in its list and confirms. */
    private static void choose(InjectedSettingsFragment settings, int row, int position) {
        settings.getView().findViewById(row).performClick();
        // Robolectric's latest dialog is the one the row click just opened, so the click must come
        // first.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.selection_list);
        // getView with a null convertView inflates a fresh row for the position, and the click
        // goes to that row's own listener. For example, position 2 in the speed dialog marks the
        // third speed.
        list.getAdapter().getView(position, null, list).performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
    }

    private static SharedPreferences prefs(Context context) {
        // The assertions read this exact file name; with any other name every lookup would return
        // its default.
        return context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
    }

    @Test
    public void changedSettingsAreStoredAndUsed() throws Exception {
        MainActivity_ main = startMain();
        InjectedSettingsFragment settings = openSettings(main);
        // The toolbar title confirms that the settings screen is current before any row is
        // touched.
        assertEquals(main.getString(R.string.title_settings), main.getSupportActionBar().getTitle().toString());
        View view = settings.getView();

        view.findViewById(R.id.settings_screen_on).performClick();
        // The screen-on setting is checked on the window, not in preferences: one click must leave
        // FLAG_KEEP_SCREEN_ON set in the window's flags.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        view.findViewById(R.id.settings_default_hour).performClick();
        // The default of false makes a missing key fail the check.
        assertTrue(prefs(main).getBoolean("default weltatix", false));

        // Font, size and line spacing come from the readers' font dialog.
        view.findViewById(R.id.settings_font).performClick();
        // The font dialog is whichever dialog the font row just opened.
        Dialog font = ShadowDialog.getLatestDialog();
        // One press of the increase button; the checks below expect size 18 afterwards.
        font.findViewById(R.id.btn_increase_size).performClick();
        font.dismiss();
        // Dismissing the dialog posts work to the main looper. Idling runs that work, so the
        // stored size and the label are updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, DefaultReaderSettings.create(main, null).getFontSize());
        // The label joins the font name, the size in pt and the line spacing percentage, here
        // "Roboto, 18pt, 100%".
        assertEquals("Roboto, 18pt, 100%", value(settings, R.id.settings_font_value));

        choose(settings, R.id.settings_speed, 2);
        // Position 2 is stored as the int 2 under "selected speed". The default of 1 means a
        // missing key would fail, and the label must show entry 2 of tts_speeds.
        assertEquals(2, prefs(main).getInt("selected speed", 1));
        assertEquals(main.getResources().getStringArray(R.array.tts_speeds)[2], value(settings, R.id.settings_speed_value));

        choose(settings, R.id.settings_marker_color, 3);
        DefaultMarkerService markers = DefaultMarkerService.create(main, null);
        // A fresh DefaultMarkerService reads the stored choice, which must be entry 3 of its own
        // colour list.
        assertEquals(markers.getColors().get(3), markers.getMarkerColor());

        DefaultLanguagesService languages = DefaultLanguagesService.create(main, null);
        // Languages are loaded first so that getContentLanguageNames has entries to search. The
        // index of the Russian name is then the position chosen in the dialog.
        languages.loadContentLanguages();
        int russian = languages.getContentLanguageNames().indexOf("rosyjski");
        choose(settings, R.id.settings_content_language, russian);
        // Choosing that position stores the code "ru", and the label shows the name.
        assertEquals("ru", languages.getContentLanguageCode());
        assertEquals("rosyjski", value(settings, R.id.settings_content_language_value));

        // The PIN typed in turns parental control on.
        view.findViewById(R.id.settings_parental).performClick();
        MaterialDialog pin = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing the keypad buttons in this order types the PIN "1234".
        for (int button : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            pin.findViewById(button).performClick();
        }
        DialogActionExtKt.getActionButton(pin, WhichButton.POSITIVE).performClick();
        // Idling lets the confirmed PIN be stored before fresh service instances read it back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ParentalControlService.create(main, null).checkPin("1234"));
        assertTrue(ParentalControlService.create(main, null).isEnabled());
        assertEquals(main.getString(R.string.settings_on), value(settings, R.id.settings_parental_value));

        view.findViewById(R.id.settings_translation).performClick();
        // The translation row replaces the screen with an ExpandableListFragment tagged
        // "translation_fragment", and shown waits for it.
        shown(main, "translation_fragment", ExpandableListFragment.class);
    }

    @Test
    public void darkModeAndTheInterfaceLanguageReopenTheScreen() throws Exception {
        // The default locale is restored in finally, so the Russian interface chosen below cannot
        // leave the JVM locale changed for later tests.
        Locale device = Locale.getDefault();
        try {
            MainActivity_ main = startMain();
            openSettings(main).getView().findViewById(R.id.settings_dark_mode).performClick();
            // The dark mode switch is not applied in place: the activity starts a new
            // MainActivity_ whose "open" extra is "Settings".
            Intent reopen = shadowOf(main).getNextStartedActivity();
            assertEquals("Settings", reopen.getStringExtra("open"));
            // Robolectric only records started activities, so the recorded intent is built into a
            // real activity and taken through setup.
            MainActivity_ dark = Robolectric.buildActivity(MainActivity_.class, reopen).setup().get();
            InjectedSettingsFragment settings = shown(dark, "reading_plans_fragment", InjectedSettingsFragment.class);
            TypedValue light = new TypedValue();
            dark.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
            // isLightTheme resolving to 0 means the new activity's theme is dark.
            assertEquals(0, light.data);
            // The switch in the reopened screen shows the stored dark mode as checked.
            assertTrue(((Switch) settings.getView().findViewById(R.id.settings_dark_mode)).isChecked());

            // Position 3 of the interface language list stores "ru" under "selected lang inter"
            // and again restarts the activity.
            choose(settings, R.id.settings_interface_language, 3);
            assertEquals("ru", prefs(dark).getString("selected lang inter", null));
            MainActivity_ russian = Robolectric.buildActivity(MainActivity_.class, shadowOf(dark).getNextStartedActivity()).setup().get();
            // The activity built from the restart intent has Russian as its first configured
            // locale.
            assertEquals("ru", russian.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("Русский",
                    value(shown(russian, "reading_plans_fragment", InjectedSettingsFragment.class), R.id.settings_interface_language_value));
            // The toolbar title, not only the row, is now in Russian.
            assertEquals("Настройки", russian.getSupportActionBar().getTitle().toString());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void theDailyReminderIsSetForTheChosenTimeAndCancelled() throws Exception {
        MainActivity_ main = startMain();
        InjectedSettingsFragment settings = openSettings(main);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The time row stays disabled until the reminder switch is on.
        assertFalse(settings.getView().findViewById(R.id.settings_reminder_time).isEnabled());

        settings.getView().findViewById(R.id.settings_reminder).performClick();
        settings.getView().findViewById(R.id.settings_reminder_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is picked in the time picker and confirmed; idling delivers the confirmation so the
        // alarm is set.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one alarm is scheduled, so turning the reminder on did not add a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // The trigger time is read back in the default time zone, giving hour 7 and minute 30.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // A wakeup alarm on wall-clock time that repeats once a day.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's pending intent must target AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The stored reminder time is the same millisecond value the alarm fires at.
        assertEquals(at.getTimeInMillis(), prefs(main).getLong("notification time", 0));

        // A second click on the switch turns the reminder off, which cancels the alarm.
        settings.getView().findViewById(R.id.settings_reminder).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The default of true makes a missing key fail, so the switch must actually store false.
        assertFalse(prefs(main).getBoolean("notification", true));
    }
}
