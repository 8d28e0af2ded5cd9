/*
 * Tests the splash screen's startup gates, working against its shared preferences file directly.
 * The first test seeds the counter of launches without a token at 10. That launch goes on to the
 * main screen and raises the counter to 11; the next launch stays on the login view and resets the
 * counter to 1, and only the first button tap there navigates. The second test shows that a "mode"
 * extra is forwarded as "open" to a single main-screen start.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fensara.biblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start screen's gates: the launches counted without a saved token, the login view they lead
 * to, and the "mode" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStartupActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // This is the same preferences file and mode the app reads, so values written here are
        // what the splash sees.
        return context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
    }

    @Test
    public void theLaunchAfterTenWithoutTokenShowsTheLoginViewAndStartsCountingAgain() {
        // Both tests mark the database as copied before building the splash.
        prefs().edit().putBoolean("database copied", true).putInt("skip login view counter", 10).commit();
        SplashScreenActivity_ tenth = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        assertEquals(MainActivity_.class.getName(), shadowOf(tenth).getNextStartedActivity().getComponent().getClassName());
        // The counter is raised on every launch without a token: 10 becomes 11, and the main
        // screen opens.
        assertEquals(11, prefs().getInt("skip login view counter", 0));

        SplashScreenActivity_ eleventh = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        assertNull(shadowOf(eleventh).getNextStartedActivity());
        // At 11 the login view is shown instead of a new activity, and the counter starts again at
        // 1.
        assertEquals(1, prefs().getInt("skip login view counter", 0));

        eleventh.findViewById(R.id.button_login).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(eleventh).getNextStartedActivity().getComponent().getClassName());
        // Only the first tap navigates.
        eleventh.findViewById(R.id.button_open_register).performClick();
        assertNull(shadowOf(eleventh).getNextStartedActivity());
    }

    @Test
    public void theModeExtraOpensTheMainScreenWithItsTarget() {
        prefs().edit().putBoolean("database copied", true).commit();
        Intent intent = new Intent(context, SplashScreenActivity_.class).putExtra("mode", "Plan");
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class, intent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The mode value "Plan" is passed on unchanged under the key "open".
        assertEquals("Plan", next.getStringExtra("open"));
        // Only that start: a second one, without the target, would cover it.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
