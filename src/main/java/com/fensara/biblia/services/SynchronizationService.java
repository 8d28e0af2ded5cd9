package com.fensara.biblia.services;

import callbacks.ReloadCallback;
import db.ChapterRepository_;
import db.FavouriteVersesRepository_;
import db.MarkerDao_;
import db.NoteDao_;
import db.PrayerDao_;
import db.ReadingPlansProgressItemDao_;
import db.SettingsDao_;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Wires the dependencies in its constructors and moves each public sync onto a background task.
 */
public final class SynchronizationService extends SynchronizationServiceBase {

    private Context context;

    private Object rootFragment;

    private SynchronizationService(Context context) {
        this.context = context;
        initialize();
    }

    public static SynchronizationService getInstance_(Context context) {
        return new SynchronizationService(context);
    }

    public static SynchronizationService getInstance_(Context context, Object rootFragment) {
        return new SynchronizationService(context, rootFragment);
    }

    private void initialize() {
        // rootFragment is still null here when the single-argument constructor is used.
        apiService = ApiService_.getInstance_(context, rootFragment);
        requestQueue = SettingsDao_.getInstance_(context, rootFragment);
        notesDao = NoteDao_.getInstance_(context, rootFragment);
        bibleRepository = ChapterRepository_.getInstance_(context, rootFragment);
        markersDao = MarkerDao_.getInstance_(context, rootFragment);
        favouriteVersesDao = FavouriteVersesRepository_.getInstance_(context, rootFragment);
        readingPlansDao = ReadingPlansProgressItemDao_.getInstance_(context, rootFragment);
        prayersDao = PrayerDao_.getInstance_(context, rootFragment);
        preferences = SharedPrefsService_.getInstance_(context, rootFragment);
        // activity stays null for a non-Activity context. In that case, notifySyncFinished throws
        // as soon as a listener is set.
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
        // Any Throwable is handed to the default uncaught exception handler instead of being lost
        // on the worker thread.
        j2.a_2.e(new j2.a_2.b_2("", 0L, "") {
            @Override
            public void g() {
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
        j2.a_2.e(new j2.a_2.b_2("", 0L, "") {
            @Override
            public void g() {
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
        j2.a_2.e(new j2.a_2.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    SynchronizationService.super.syncMissingVerses(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private SynchronizationService(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        initialize();
    }
}
