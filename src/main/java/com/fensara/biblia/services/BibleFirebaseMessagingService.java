/*
 * Shows incoming Firebase Cloud Messaging notification payloads as system notifications that open
 * MainActivity_ when tapped. onMessageReceived picks the title, falling back to the app name, and
 * passes it with the body to showNotification. showNotification builds the tap intent, makes sure
 * the channel exists and posts the notification.
 */
package com.fensara.biblia.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

public class BibleFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String body) {

        Intent intent = new Intent(this, MainActivity_.class);
        // If MainActivity_ is already in the task, the activities above it are closed instead of a
        // new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From API 23 the intent is marked immutable, which newer Android versions require of a
        // PendingIntent. Older versions lack the flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);

        // From API 26 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // On API 26 and later the lights and sound set here are ignored in favour of the channel's
        // own settings, so they only take effect on older versions.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 1, 1)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Because the id is always 0, each new message replaces the notification already shown
        // instead of adding another.
        notificationManager.notify(0, notification.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only a notification payload is shown. A data-only message has getNotification() null
        // and is skipped.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // A missing title falls back to the app name. The body is passed on as it is, even when it
        // is null.
        if (remoteMessage.getNotification().getTitle() == null) {
            showNotification(getResources().getString(R.string.app_name), remoteMessage.getNotification().getBody());
        } else {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }
}
