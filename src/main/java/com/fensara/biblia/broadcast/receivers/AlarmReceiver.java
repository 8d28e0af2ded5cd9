/*
 * Posts a reminder notification whenever the alarm broadcast arrives; tapping the reminder opens
 * the main activity with the plan extra. onReceive derives a channel id from the package name,
 * then builds a group summary and a reminder on that channel. It posts both under the package-name
 * group so the system bundles them.
 */
package com.fensara.biblia.broadcast.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Id for the next reminder, incremented after each post. Being static, it lasts only as long
     * as the process, so after a restart numbering begins again at 0.
     */
    private static int MID = 0;

    /**
     * Channels exist only from API 26, so older devices skip this. The reminder builder calls it
     * so the channel is registered before either notification is posted; registering an existing
     * id again only updates its texts.
     */
    private void createNewNotificationChannel(Context context, String channelID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.notification_title3);
            String description = context.getString(R.string.notification_message3);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
    private NotificationCompat.Builder getGroupNotificationBuilder(Context context, String channelID) {
        return new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title3))
                .setContentText(context.getString(R.string.notification_message3))
                .setAutoCancel(true)
                .setGroupSummary(true)
                .setGroup(context.getPackageName());
    }

    private NotificationCompat.Builder getNotificationBuilder (Context context, String channelID) {
        createNewNotificationChannel(context, channelID);
        // The extra asks the activity to open the plan. Request code 0 with FLAG_UPDATE_CURRENT
        // makes every reminder reuse one PendingIntent whose extras are refreshed.
        Intent resultIntent = MainActivity_.intent(context).extra(HomescreenWidgetProvider.INTENT_KEY, HomescreenWidgetProvider.OPEN_PLAN).get();

        PendingIntent resultPendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        long when = System.currentTimeMillis();
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From API 26 the channel's settings decide sound and vibration, so setSound and
        // setVibrate only take effect below that. The pattern alternates off and on in
        // milliseconds: wait 1000, vibrate 1000, wait 1000, vibrate 1000, wait 1000.
        return new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title3))
                .setContentText(context.getString(R.string.notification_message3))
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(resultPendingIntent)
                .setGroup(context.getPackageName())
                .setVibrate(new long[] {1000, 1000, 1000, 1000, 1000});
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelID = context.getPackageName() + "_CHANNEL_ID";

        NotificationCompat.Builder groupBuilder = getGroupNotificationBuilder(context, channelID);
        NotificationCompat.Builder builder = getNotificationBuilder(context, channelID);

        Notification notification = builder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The summary keeps the fixed id -1, so each alarm replaces it. The reminder uses the
        // counter, so earlier reminders remain.
        notificationManager.notify(-1, groupBuilder.build());
        notificationManager.notify(MID, notification);
        MID++;
    }
}
