/*
 * Re-arms the daily repeating alarm that delivers AlarmReceiver's broadcast, starting from the
 * stored timestamp, but only when the notification preference is on. A reboot clears all alarms,
 * so they must be set again here.
 */
package com.fensara.biblia.broadcast.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.SharedPrefsService;

import java.util.Date;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent usernameIntent) {
        PrefsStore prefs = SharedPrefsService.create(context);
        boolean notificationEnabled = prefs.getBoolean2("notification", false);
        if(notificationEnabled){
            // Without a stored time the alarm starts now. A start time already in the past makes
            // setRepeating fire at once and then keep the daily interval.
            Date notificationDate = new Date(prefs.getLong2("notification time", new Date().getTime()));

            Intent myAlarmIntent = new Intent(context, AlarmReceiver.class);

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 and an equal intent mean setRepeating replaces any alarm already
                // set with a matching PendingIntent rather than adding another.
                pendingIntent = PendingIntent.getBroadcast(context, 0, myAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, myAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notificationDate.getTime(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
