/*
 * Wires the synchronization logic of its base class to concrete data stores and moves each public
 * sync entry point onto a background thread. Both factory methods end in initialize. It fills
 * every inherited dependency from the context and the optional root fragment, records the context
 * as the activity when it is one, and then calls initApi. The overriding methods wrap the
 * inherited versions in a BackgroundExecutor task, so callers return at once and learn of
 * completion only through the callback.
 */
package com.fensara.biblia.services;

import callbacks.ReloadCallback;
import app.biblia.db.ChapterRepository;
import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.NoteDao;
import app.biblia.db.PrayerDao;
import app.biblia.db.ReadingPlansProgressItemDao;
import app.biblia.db.SettingsDao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.androidannotations.api.BackgroundExecutor;

public final class SynchronizationService extends SynchronizationServiceBase {

    private Context context;

    /**
     * Stays null when the service is built through getInstance_, and it is passed to every factory
     * in initialize as it is.
     */
    private Object rootFragment;

    private SynchronizationService(Context context) {
        this.context = context;
        initialize();
    }

    public static SynchronizationService getInstance_(Context context) {
        return new SynchronizationService(context);
    }

    public static SynchronizationService createWithExtra(Context context, Object rootFragment) {
        return new SynchronizationService(context, rootFragment);
    }

    /**
     * initApi must stay last because it reads apiService, which is assigned on the first line
     * here.
     */
    private void initialize() {
        apiService = ContextApiService.fromContextAndObject(context, rootFragment);
        requestQueue = SettingsDao.create(context, rootFragment);
        notesDao = NoteDao.create(context, rootFragment);
        bibleRepository = ChapterRepository.create(context, rootFragment);
        markersDao = MarkerDao.create(context, rootFragment);
        favouriteVersesDao = FavouriteVersesRepository.create(context, rootFragment);
        readingPlansDao = ReadingPlansProgressItemDao.create(context, rootFragment);
        prayersDao = PrayerDao.create(context, rootFragment);
        preferences = SharedPrefsService.createWithTarget(context, rootFragment);
        // Only an Activity context fills activity. The base class needs it to post the completion
        // callback to the UI thread.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("SynchronizationService_", "Due to Context class " + context
                    .getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        initApi();
    }

    // runs the synchronization on a background thread
    @Override
    public void sync(final ReloadCallback callback) {
        // Queues the inherited sync with no delay. Any Throwable it throws goes to the default
        // uncaught-exception handler, so it is not silently lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SynchronizationService.super.sync(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncUserData(final ReloadCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SynchronizationService.super.syncUserData(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncMissingVerses(final ReloadCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SynchronizationService.super.syncMissingVerses(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * rootFragment is assigned before initialize because initialize hands it to each factory.
     */
    private SynchronizationService(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        initialize();
    }
}
