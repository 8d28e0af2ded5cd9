/*
 * Reads and writes the dark-mode and screen-blanking preferences, applies the keep-screen-on
 * window flag, reads colors from the current activity theme, and restarts the main screen on its
 * settings page. Apart from the preference getters and setDarkMode, each method uses activity.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.WindowManager;

import com.fensara.biblia.R;
import com.fensara.biblia.broadcast.receivers.HomescreenWidgetProvider;
import com.fensara.biblia.views.activities.MainActivity_;

public abstract class ThemeServiceBase {

    Activity activity;

    PrefsStore settings;

    public boolean isScreenBlankingEnabled() {
        // With nothing saved, this returns false, so the screen is not kept on.
        return settings.getBoolean("screen blanking", false);
    }

    public void applyScreenBlanking() {
        // When the preference is on, the window keeps the screen on, and when it is off the flag
        // is cleared, so repeated calls give the same result.
        if (isScreenBlankingEnabled()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public int getWindowBackgroundColor() {
        TypedValue value = new TypedValue();
        // value.data holds an ARGB color only when the attribute resolves to a color value.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    public String getAccentColorHex() {
        TypedValue value = new TypedValue();
        // app theme attribute id
        activity.getTheme().resolveAttribute(R.attr.colorAccent, value, true);

        // The mask drops the alpha byte so that exactly six hex digits remain: 0xFF3F51B5 becomes
        // #3F51B5.
        return String.format("#%06X", 0xFFFFFF & value.data);
    }

    public int getSecondaryTextColor() {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true);
        return value.data;
    }

    public boolean isDarkMode() {
        return settings.getBoolean("dark mode", false);
    }

    public void setDarkMode(boolean isDark) {
        // Only stored; unlike setScreenBlanking, nothing is reapplied here.
        settings.putBoolean("dark mode", isDark);
    }

    public void setScreenBlanking(boolean enabled) {
        settings.putBoolean("screen blanking", enabled);
        applyScreenBlanking();
    }

    public void openSettingsScreen() {
        // First asks the home-screen widget provider to refresh, then restarts MainActivity_ in a
        // cleared task with the open extra set to Settings. overridePendingTransition(0, 0)
        // removes the switch animation.
        Intent appWidgetUpdate = new Intent(activity, HomescreenWidgetProvider.class);

        appWidgetUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");

        activity.sendBroadcast(appWidgetUpdate);

        Intent i = new Intent(activity, MainActivity_.class);
        i
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("open", "Settings");
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
    }
}
