/*
 * Drives a messaging service built by Robolectric with hand-made RemoteMessage objects and reads
 * the shadowed notification manager after each one, checking title, text, channel and the activity
 * the notification opens.
 */
package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message handed to the messaging service becomes a notification, on a channel of its own,
 * that opens the app; one without a title shows the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BibleFirebaseMessagingServiceTest {

    @Test
    public void aMessageIsShownAsANotificationThatOpensTheApp() {
        BibleFirebaseMessagingService service = Robolectric.setupService(BibleFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Nowe czytania", "Czytania na jutro są już gotowe")));
        Notification shown = notifications.getNotification(0);
        assertEquals("Nowe czytania", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Czytania na jutro są już gotowe", shown.extras.getString(Notification.EXTRA_TEXT));
        // getNotificationChannel returns null for an unknown id, which would make getId throw, so
        // the channel must be registered under the id the notification names.
        assertEquals(shown.getChannelId(), service.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()).getId());
        // The content intent must target the main activity.
        assertEquals(MainActivity_.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification(null, "Bez tytułu")));
        // The count stays at one, so the titleless message replaces the first notification rather
        // than adding another.
        assertEquals(1, notifications.size());
        assertEquals(service.getString(R.string.app_name), notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
