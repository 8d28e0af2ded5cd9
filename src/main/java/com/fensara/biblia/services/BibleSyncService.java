/*
 * Builds a ContentSyncService whose inherited stores, API client, preferences and languages
 * service are all created from one context and root-fragment pair, so instances come only from
 * create(). The constructor saves the pair before initServices runs, because each factory call
 * there reads those two fields. Both overrides keep the parent's sync logic and only move it onto
 * a BackgroundExecutor worker, passing any Throwable to that thread's default uncaught-exception
 * handler.
 */
package com.fensara.biblia.services;

import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.DictionaryRepository;
import app.biblia.db.IntroductionRepository;
import app.biblia.db.PrayerDao;
import app.biblia.db.PrayerTypeDao;
import app.biblia.db.ReadingDao;
import app.biblia.db.ReadingPlanCycleDao;
import app.biblia.db.ReadingPlanDao;
import app.biblia.db.ReadingPlanSnippetDao;
import app.biblia.db.ReadingPlanTestamentDao;
import app.biblia.db.ReadingPlansProgressItemDao;
import app.biblia.db.VerseNumberDao;
import org.androidannotations.api.BackgroundExecutor;

import android.content.Context;

import com.fensara.biblia.views.activities.MainActivityBase;

/**
 * Concrete service that wires every store and API from the given context and runs sync work
 * through BackgroundExecutor instead of the caller's thread.
 */
public final class BibleSyncService extends ContentSyncService {

    private Context context_;
    private Object rootFragment_;

    private BibleSyncService(Context context, Object rootFragment) {
        this.context_ = context;
        rootFragment_ = rootFragment;
        initServices();
    }

    public static BibleSyncService create(Context context, Object rootFragment) {
        return new BibleSyncService(context, rootFragment);
    }

    private void initServices() {
        bookStore = BookRepository.create(context_, rootFragment_);
        chapterStore = ChapterRepository.create(context_, rootFragment_);
        bibleStore = ReadingDao.create(context_, rootFragment_);
        prayerTypeStore = PrayerTypeDao.create(context_, rootFragment_);
        prayerStore = PrayerDao.create(context_, rootFragment_);
        introductionStore = IntroductionRepository.create(context_, rootFragment_);
        dictionaryStore = DictionaryRepository.create(context_, rootFragment_);
        verseStore = VerseNumberDao.create(context_, rootFragment_);
        planStore = ReadingPlanDao.create(context_, rootFragment_);
        planDayStore = ReadingPlanCycleDao.create(context_, rootFragment_);
        planNoteStore = ReadingPlanTestamentDao.create(context_, rootFragment_);
        planSettingStore = ReadingPlansProgressItemDao.create(context_, rootFragment_);
        planProgressStore = ReadingPlanSnippetDao.create(context_, rootFragment_);
        apiService = ContextApiService.fromContextAndObject(context_, rootFragment_);
        translationStore = BibleRepository.create(context_, rootFragment_);
        preferences = SharedPrefsService.createWithTarget(context_, rootFragment_);
        languagesService = DefaultLanguagesService.create(context_, rootFragment_);
        // Fills the parent's context field with the same context the stores were built from.
        context = context_;
    }

    @Override
    public void performSync(MainActivityBase.StartupListener listener) {
        // The task runs with no delay, so performSync returns at once and the listener is later
        // called from the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BibleSyncService.super.performSync(listener);
                } catch (Throwable error) {
                    // Any error from the parent, runtime ones included, goes to the process-wide
                    // default handler for the executor thread.
                    Thread.UncaughtExceptionHandler handler =
                            Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), error);
                }
            }
        });
    }

    @Override
    public void sync(boolean b, MainActivityBase.StartupListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The parent's sync runs loadTranslations here and then, when b is false,
                    // calls performSync. That call dispatches to this class's override, so the
                    // full download runs in a second queued task rather than in this one.
                    BibleSyncService.super.sync(b, listener);
                } catch (Throwable error) {
                    Thread.UncaughtExceptionHandler handler =
                            Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), error);
                }
            }
        });
    }
}
