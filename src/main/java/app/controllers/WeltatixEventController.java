/*
 * Concrete Weltatix controller: create stores the context and host, then wires the preferences,
 * API client, dialog service, progress feedback and Weltatix DAO from factories. loadBreviaries is
 * the only override. It runs the inherited loading on the AndroidAnnotations BackgroundExecutor
 * and returns at once.
 */
package app.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.biblia.db.WeltatixRepository;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.SharedPrefsService;

import java.util.Date;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Weltatix controller that loads breviaries on a background thread and forwards
 * any failure to the default uncaught exception handler.
 */
public final class WeltatixEventController extends WeltatixController {
    private Context context;
    private Object host;

    private WeltatixEventController(Context context, Object host) {
        this.context = context;
        this.host = host;
        initialize();
    }

    /**
     * Get a new WeltatixEventController instance.
     *
     * @param context
     * @param host
     * @return A new WeltatixEventController instance.
     */
    public static WeltatixEventController create(Context context, Object host) {
        return new WeltatixEventController(context, host);
    }

    private void initialize() {
        // Every collaborator is built from the same context and host pair before any loading can
        // start.
        preferences = SharedPrefsService.createWithTarget(context, host);
        apiService = ContextApiService.fromContextAndObject(context, host);
        weltatixService = DialogService.create(context, host);
        progress = FeedbackService.create(context, host);
        weltatixDao = WeltatixRepository.create(context, host);
        // activity is assigned only for an Activity context; any other context leaves it unset,
        // with a logged warning.
        if (context instanceof Activity) {
            activity = (Activity)context;
        } else {
            Log.w("WeltatixEventController", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    @Override
    public void loadBreviaries(final Date date) {
        // The task is queued with zero delay; it captures the date and passes it to the superclass
        // method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calling super directly avoids re-entering this override and queueing the
                    // task again.
                    WeltatixEventController.super.loadBreviaries(date);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
