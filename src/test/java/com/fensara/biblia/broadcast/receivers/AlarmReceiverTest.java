/*
 * Checks BootReceiver against the shadowed alarm manager in two steps: with the reminder off in
 * prefs a boot schedules nothing, and once "notification" and "notification time" are written a
 * boot schedules a daily repeating alarm at that time. Firing the alarm must post the reminder
 * notification, whose content intent then starts the main activity on the reading plans screen.
 */
package com.fensara.biblia.broadcast.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.reading2.PrayerTypeFragment;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import fragments.ReadingFragmentTest;
import testing.AppTestSupport;

/**
 * The daily reminder: set again when the device starts, and when its alarm goes off a notification
 * that opens the reading plans.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void theReminderIsSetAfterABootAndItsNotificationOpensThePlans() throws Exception {
        AppTestSupport.startMain();
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Off, a boot sets nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // One hour ahead, so the trigger time lies in the future; the alarm must carry exactly
        // this value.
        long time = System.currentTimeMillis() + 3600000;
        app.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE).edit()
                .putBoolean("notification", true).putLong("notification time", time).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(time, alarm.getTriggerAtMs());
        // INTERVAL_DAY as the interval means the alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing sends the alarm's pending intent; idling lets the work it queues on the main
        // looper run.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Two notifications are posted after the alarm, and the reminder is the one at index 0.
        assertEquals(2, notifications.size());
        Notification reminder = notifications.getNotification(0);
        assertEquals(app.getString(R.string.notification_title3), reminder.extras.getString(Notification.EXTRA_TITLE));
        // The channel id is the package name followed by "_CHANNEL_ID".
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(app.getPackageName() + "_CHANNEL_ID"));

        // The saved intent is the one wrapped in the pending intent; "Plan" is also the "open"
        // value that AppStartTest expects to open reading_plans_fragment.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals("Plan", open.getStringExtra("open"));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, open).setup().get();
        ReadingFragmentTest.shown(main, "reading_plans_fragment", PrayerTypeFragment.class);
    }
}
