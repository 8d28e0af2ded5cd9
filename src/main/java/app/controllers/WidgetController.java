/*
 * Builds the home widgets controller by filling the preferences, sharing, API, repository, DAO,
 * dialog and language fields inherited from HomeWidgetsBase from one Context and extra object. The
 * home view is a new ReadingsController built from the same pair. Instances come only from create,
 * and the constructor stores both inputs before initDependencies runs. loadWidgets is overridden
 * to run the base implementation as a task on the BackgroundExecutor instead of on the calling
 * thread.
 */
package app.controllers;

import callbacks.WidgetCallback;

import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.PrayerDao;
import app.biblia.db.ReadingDao;
import app.biblia.db.ReadingPlanSnippetDao;
import app.biblia.db.ReadingPlansProgressItemDao;
import app.biblia.db.VerseNumberDao;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ShareService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.TwitterContextService;
import com.fensara.biblia.views.activities.MainActivityBase;

import org.androidannotations.api.BackgroundExecutor;

public final class WidgetController extends HomeWidgetsBase {
    private Context context;
    private Object target;

    private WidgetController(Context context, Object object) {
        this.context = context;
        this.target = object;
        initDependencies();
    }

    public static WidgetController create(Context context, Object object) {
        return new WidgetController(context, object);
    }

    /**
     * Every dependency is built from the same context and target, so they all share one host.
     */
    private void initDependencies() {
        this.analytics = SharedPrefsService.createWithTarget(this.context, this.target);
        this.saintActions = ShareService.create(this.context, this.target);
        this.apiService = ContextApiService.fromContextAndObject(this.context, this.target);
        this.twitterService = TwitterContextService.fromContextAndObject(this.context, this.target);
        this.bibleRepository = ChapterRepository.create(this.context, this.target);
        this.readingRepository = ReadingDao.create(this.context, this.target);
        this.planRepository = ReadingPlanSnippetDao.create(this.context, this.target);
        this.progressRepository = ReadingPlansProgressItemDao.create(this.context, this.target);
        this.referenceFormatter = VerseNumberDao.create(this.context, this.target);
        this.bibleProvider = BibleRepository.create(this.context, this.target);
        this.progressDialogService = FeedbackService.create(this.context, this.target);
        this.languagesService = DefaultLanguagesService.create(this.context, this.target);
        this.dialogService = DialogService.create(this.context, this.target);
        // The home view is a full ReadingsController with its own dependency set, not a shared
        // instance.
        this.homeView = ReadingsController.create(this.context, this.target);
        this.prayerRepository = PrayerDao.create(this.context, this.target);

        // Other context classes leave the activity unset, and only a warning is logged.
        if (this.context instanceof MainActivityBase)
            this.activity = (MainActivityBase) this.context;
        else
            Log.w("WidgetController_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }


    /** Runs the base action as a queued task; failures go to the default uncaught exception handler. */
    @Override
    protected void loadWidgets(WidgetCallback afterAction) {
        // The task is queued on the BackgroundExecutor, so this override returns before the
        // widgets are loaded; any work in afterAction happens on that background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L,"") {

            @Override
            public void execute() {
                try {
                     // Calling WidgetController.super runs the base implementation directly;
                     // calling loadWidgets here would enqueue the task again without end.
                     WidgetController.super.loadWidgets(afterAction);
                } catch (final Throwable e) {
                    // A Throwable from the base load goes to the process's default uncaught
                    // handler, not back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
