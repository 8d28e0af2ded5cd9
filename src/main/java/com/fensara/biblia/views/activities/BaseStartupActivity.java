/*
 * Decides where app startup goes: to the main screen, to a target given in the "mode" extra, or to
 * a login view revealed with a circular animation. routeStart is the entry point. It reads and
 * writes preference flags and then hands off to handleLoginGate, which either opens the main
 * screen or posts a reveal of contentLayout. openLogin, openRegister and proceedToMain share the
 * navigating flag, so only the first of them to run does anything.
 */
package com.fensara.biblia.views.activities;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import app.ui.base.LocalizedActivity;

import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.utils.oauth.Token;

public abstract class BaseStartupActivity extends LocalizedActivity {
    /**
     * These must be assigned before routeStart runs. Every path except the "mode" one reads
     * preferences, and the reveal path also uses contentLayout and rootLayout.
     */
    ProgressDialogService session;
    PrefsStore preferences;
    FrameLayout rootLayout;
    LinearLayout contentLayout;

    /**
     * The first of openLogin, openRegister or proceedToMain sets this. Nothing in this class
     * clears it, so on the same instance any later call to those three returns at once.
     */
    private boolean navigating;
    private void scheduleReveal(View view) {
        // Posting runs the reveal in a later message on the UI thread, when the view usually has
        // its laid-out bounds. Read in the same call, those bounds could still be zero.
        view.post(() -> revealView(view));
    }

    // Without a saved token, the login view is revealed once the skip counter passes the limit.
    private void handleLoginGate() {
        final int LOGIN_LIMIT = 10;

        // Example: the counter starts at 1. Starts without a token that read 1 to 10 open the main
        // screen and store 2 to 11. The start that reads 11 shows the login view and resets the
        // counter to 1, so every eleventh start shows it.
        int nSplashCounter = preferences.getInt2("skip login view counter", 1);
        boolean tokenSaved = Token.isSaved(this);
        if (tokenSaved || nSplashCounter <= LOGIN_LIMIT) {
            if (!tokenSaved) {
                // Only starts without a token advance the counter; with a token it is left
                // unchanged.
                preferences.putInt("skip login view counter", nSplashCounter + 1);
            }
            openMainActivity();
        } else {
            if (preferences.getInt2("skip login view counter", 1) > LOGIN_LIMIT) {
                preferences.putInt("skip login view counter", 1);
            }
            scheduleReveal(contentLayout);
        }
    }

    private void revealView(View view) {
        int x = (view.getLeft() + view.getRight()) / 2;
        int y = (view.getTop() + view.getBottom()) / 2;

        float startRadius = 0f;
        // The radius reaches the corner farthest from the centre. A view at 0,0 sized 400 by 800
        // gives x 200 and y 400, and hypot(200, 400) is about 447, so the circle covers the whole
        // view.
        float endRadius = (float) Math.hypot(
                Math.max(x, view.getWidth() - x),
                Math.max(y, view.getHeight() - y));

        try {
            // createCircularReveal throws IllegalStateException on a detached view. The attachment
            // check on rootLayout skips the animation in that case, and the catch logs any such
            // exception instead of crashing.
            if (ViewCompat.isAttachedToWindow(rootLayout)) {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(512);
                anim.start();
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish() removes this startup screen, so Back from the main screen does not return to
        // it.
        finish();
    }

    private void openMainActivityWithTarget(String target) {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "mode" value from routeStart is passed on unchanged under the "open" key.
        intent.putExtra("open", target);
        startActivity(intent);
        finish();
    }

    /**
     * A "mode" extra opens the main screen on that target and nothing more. Otherwise the first
     * run only sets the copied flag and marks the download, then returns without opening any
     * screen. Later runs go through the login gate.
     */
    void routeStart() {
        Intent intent = getIntent();
        if (intent.hasExtra("mode")) {
            openMainActivityWithTarget(intent.getStringExtra("mode"));
            return;
        }

        // A missing flag reads as false, so a fresh install takes the first-run branch.
        boolean hasCopiedDatabase = preferences.getBoolean2("database copied", false);
        if (!hasCopiedDatabase) {
            preferences.putBoolean("database copied", true);
            preferences.markDownloaded();
            return;
        }

        handleLoginGate();
    }

    void openLogin() {
        if (navigating) {
            return;
        }

        navigating = true;
        // This screen is finished before the login screen is started from it, so it does not stay
        // behind that screen.
        finish();
        LoginActivity_.builder(this).start();
    }

    void openRegister() {
        if (navigating) {
            return;
        }

        navigating = true;
        finish();
        RegisterActivity_.builder(this).start();
    }

    void proceedToMain() {
        if (navigating) {
            return;
        }

        navigating = true;
        // openMainActivity also finishes this screen.
        openMainActivity();
    }
}
