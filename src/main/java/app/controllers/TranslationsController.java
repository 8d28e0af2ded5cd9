/*
 * Concrete translation syncer: create stores the context and host, wires the DAOs, preferences,
 * API client and feedback service, and starts downloading translations at once. Its three
 * overrides move the inherited save and update work onto the AndroidAnnotations
 * BackgroundExecutor, so each call returns before that work runs. A Throwable thrown by the
 * inherited code is handed to the default uncaught exception handler instead of being swallowed.
 */
package app.controllers;

import callbacks.ReloadCallback;

import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.IntroductionRepository;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fensara.biblia.models.Bible;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.SharedPrefsService;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Translations Controller
 */
public final class TranslationsController
        extends BibleSyncer {
    private Context context;
    private Object host;

    private TranslationsController(Context context, Object host) {
        this.context = context;
        this.host = host;
        initialize();
    }

    /**
     * Get a new TranslationsController instance.
     *
     * @param context
     * @param host
     * @return A new TranslationsController instance.
     */
    public static TranslationsController create(Context context, Object host) {
        return new TranslationsController(context, host);
    }

    /**
     * The DAOs and services are assigned before downloadTranslations() runs, because that call
     * relies on them. The download therefore starts as soon as create() is called.
     */
    private void initialize() {
        bookDao = BookRepository.create(context, host);
        chapterDao = ChapterRepository.create(context, host);
        bibleDao = BibleRepository.create(context, host);
        verseDao = IntroductionRepository.create(context, host);
        preferences = SharedPrefsService.createWithTarget(context, host);
        apiService = ContextApiService.fromContextAndObject(context, host);
        emptyListHandler = FeedbackService.create(context, host);
        // activity is set only for an Activity context; otherwise it stays unassigned and only a
        // warning is logged.
        if (context instanceof Activity) {
            activity = (Activity)context;
        } else {
            Log.w("TranslationsController_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        downloadTranslations();
    }

    @Override
    protected void saveIntroductions(final Bible bible, final List introductionDtos, final ReloadCallback callback) {
        // The task has an empty id and serial and zero delay. It calls the superclass version on a
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches BibleSyncer's implementation, not this
                    // override, so the work is not queued again.
                    TranslationsController.super.saveIntroductions(bible, introductionDtos, callback);
                } catch (java.lang.Throwable t) {
                    // Forwarding to the default handler makes a failure behave like an uncaught
                    // exception on this worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    protected void saveBibleBooks(final Bible bible, final List bibleBooks, final ReloadCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // This uses the same pattern as saveIntroductions: the inherited work runs off
                    // the calling thread, and failures go to the default handler.
                    TranslationsController.super.saveBibleBooks(bible, bibleBooks, callback);
                } catch (java.lang.Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void updateBible(final Bible bible, final List bookIds, final ReloadCallback callback) {
        // Like the two save methods, the update runs in the background, and the caller gets no
        // result from this call itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TranslationsController.super.updateBible(bible, bookIds, callback);
                } catch (java.lang.Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }
}
