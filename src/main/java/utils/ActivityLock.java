/*
 * Both calls work on one window flag; while it is set the window ignores every touch, so each lock
 * needs a matching unlock.
 */
package utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Locks an activity's screen against touches while a progress indicator shows, and unlocks it.
 */
public final class ActivityLock {

    private ActivityLock() {
    }

    public static void lock(Activity activity) {
        // Mask and value are the same flag, so only that bit changes and the other window flags
        // are kept.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public static void unlock(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
