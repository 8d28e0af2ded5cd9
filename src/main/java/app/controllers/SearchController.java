/*
 * Builds the chapter search controller by wiring the progress service, the chapter data source and
 * the host activity. It then moves the inherited work onto the right threads: search runs as a
 * background task, while showing and hiding the progress view are posted to the UI thread. The
 * base search calls showLoading and hideLoading, and those calls dispatch to the overrides here.
 * This lets the search run off the main thread while the progress view is only touched on the UI
 * thread.
 */
package app.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.biblia.db.ChapterRepository;
import com.fensara.biblia.services.FeedbackService;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SearchController extends SearchControllerBase {
    private Context context;

    private Object argument;

    private SearchController(Context context, Object argument) {
        this.context = context;
        this.argument = argument;
        initDependencies();
    }

    public static SearchController create(Context context, Object argument) {
        return new SearchController(context, argument);
    }

    private void initDependencies() {
        this.searchService = FeedbackService.create(context, argument);
        this.dataService = ChapterRepository.create(context, argument);
        // The base search posts its result updates through activity.runOnUiThread, so with any
        // other kind of context activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity)this.context;
        } else {
            Log.w("SearchController_", "Due to Context class "
                    + this.context.getClass().getSimpleName()
                    + ", the @RootContext Activity won't be populated");
        }
        // Starts results with an empty list, so observers never see an unset value.
        resetResults();
    }

    // runs on the UI thread
    @Override
    void hideLoading() {
        // An empty id and zero delay post the call with no grouping and no wait.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchController.super.hideLoading();
            }
        }, 0L);
    }

    // runs as a background task
    @Override
    public void search(final String query) {
        // Each call queues a new task, and the query and page are read only when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SearchController.super.search(query);
                } catch (Throwable throwable) {
                    // Errors are passed to the default uncaught-exception handler, because an
                    // exception thrown on the background thread would otherwise not reach the
                    // caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    // runs on the UI thread
    @Override
    void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchController.super.showLoading();
            }
        }, 0L);
    }
}
