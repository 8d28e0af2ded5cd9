package com.fensara.biblia.services;

import db.BibleRepository_;
import db.BookRepository_;
import db.ChapterRepository_;
import db.DictionaryRepository_;
import db.IntroductionRepository_;
import db.PrayerDao_;
import db.PrayerTypeDao_;
import db.ReadingDao_;
import db.ReadingPlanCycleDao_;
import db.ReadingPlanDao_;
import db.ReadingPlanSnippetDao_;
import db.ReadingPlanTestamentDao_;
import db.ReadingPlansProgressItemDao_;
import db.VerseNumberDao_;
import tasks.TaskQueue;

import android.content.Context;

import com.fensara.biblia.views.activities.MainActivityBase;

/**
 * Concrete service that wires every store and API from the given context and runs sync work
 * through TaskQueue instead of the caller's thread.
 */
public final class BibleSyncService extends ContentSyncService {

    private Context context_;
    private Object rootFragment_;

    private BibleSyncService(Context context, Object rootFragment) {
        this.context_ = context;
        rootFragment_ = rootFragment;
        initServices();
    }

    /**
     * Returns a new instance on each call; nothing is shared between callers except the static
     * language code.
     */
    public static BibleSyncService getInstance_(Context context, Object rootFragment) {
        return new BibleSyncService(context, rootFragment);
    }

    private void initServices() {
        bookStore = BookRepository_.getInstance_(context_, rootFragment_);
        chapterStore = ChapterRepository_.getInstance_(context_, rootFragment_);
        bibleStore = ReadingDao_.getInstance_(context_, rootFragment_);
        prayerTypeStore = PrayerTypeDao_.getInstance_(context_, rootFragment_);
        prayerStore = PrayerDao_.getInstance_(context_, rootFragment_);
        introductionStore = IntroductionRepository_.getInstance_(context_, rootFragment_);
        dictionaryStore = DictionaryRepository_.getInstance_(context_, rootFragment_);
        verseStore = VerseNumberDao_.getInstance_(context_, rootFragment_);
        planStore = ReadingPlanDao_.getInstance_(context_, rootFragment_);
        planDayStore = ReadingPlanCycleDao_.getInstance_(context_, rootFragment_);
        planNoteStore = ReadingPlanTestamentDao_.getInstance_(context_, rootFragment_);
        planSettingStore = ReadingPlansProgressItemDao_.getInstance_(context_, rootFragment_);
        planProgressStore = ReadingPlanSnippetDao_.getInstance_(context_, rootFragment_);
        apiService = ApiService_.getInstance_(context_, rootFragment_);
        translationStore = BibleRepository_.getInstance_(context_, rootFragment_);
        preferences = PrefsStore_.getInstance_(context_, rootFragment_);
        languagesService = LanguagesService_.getInstance_(context_, rootFragment_);
        context = context_;
    }

    @Override
    public void performSync(MainActivityBase.StartupListener listener) {
        // Moves the blocking sync onto the task queue. Any throwable is handed to the default
        // uncaught handler, which will usually crash the app rather than fail silently.
        TaskQueue.enqueue(new TaskQueue.NamedTask("", 0L, "") {
            @Override
            public void run() {
                try {
                    BibleSyncService.super.performSync(listener);
                } catch (Throwable error) {
                    Thread.UncaughtExceptionHandler handler =
                            Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), error);
                }
            }
        });
    }

    @Override
    public void sync(boolean b, MainActivityBase.StartupListener listener) {
        TaskQueue.enqueue(new TaskQueue.NamedTask("", 0L, "") {
            @Override
            public void run() {
                try {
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
