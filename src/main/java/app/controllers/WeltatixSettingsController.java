/*
 * Builds the concrete weltatix controller from a context and an opaque payload, filling the base
 * class's collaborators through their factories. It replaces the blocking download with one
 * submitted to the AndroidAnnotations BackgroundExecutor. The activity field is set only when the
 * context is an Activity, and the base class needs it to post results to the UI thread.
 */
package app.controllers;

import app.biblia.db.WeltatixRepository;
import org.androidannotations.api.BackgroundExecutor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;

public final class WeltatixSettingsController extends WeltatixControllerBase {
    private Context context;
    private Object payload;

    private WeltatixSettingsController(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        injectDependencies();
    }

    public static WeltatixSettingsController create(Context context, Object payload) {
        return new WeltatixSettingsController(context, payload);
    }

    private void injectDependencies() {
        this.dataStore = WeltatixRepository.create(this.context, payload);
        this.settingsStore = FeedbackService.create(this.context, payload);
        this.localeProvider = ThemeService.createWithExtra(this.context, payload);
        this.bookmarks = DialogService.create(this.context, payload);
        this.apiService = ContextApiService.fromContextAndObject(this.context, payload);
        Context context = this.context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            Log.w("WeltatixSettingsControl", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    // Runs the download as a background task
    @Override
    public void downloadBreviaries() {
        // The base method blocks on network calls, so it runs through BackgroundExecutor off the calling
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The inherited loop calls activity.runOnUiThread at its end, so results reach
                    // observers on the UI thread even though this runs in the background.
                    WeltatixSettingsController.super.downloadBreviaries();
                } catch (Throwable th) {
                    // Any Throwable, including one raised outside the per-day catch, is passed to
                    // the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

}
