/*
 * Builds the progress-item DAO through create and setUp, like the other DAOs here. The two
 * overridden writes only queue a task and return, so a count or query made right after them may
 * not yet see the change. Every other method runs on the caller's thread.
 */
package app.biblia.db;

import android.content.Context;

import com.fensara.biblia.models.ReadingPlansProgressItem;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Overrides the save and remove calls so they run through BackgroundExecutor instead of on the
 * caller's thread.
 */
public final class ReadingPlansProgressItemDao extends ReadingPlansProgressItemDaoBase {
    private Context context;
    private Object extra;

    private ReadingPlansProgressItemDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingPlansProgressItemDao create(Context context, Object extra) {
        return new ReadingPlansProgressItemDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        super.context = context;
        openDao();
    }

    // Runs in the background; failures go to the default uncaught exception handler.
    @Override
    public void savePlanProgressItem(final ReadingPlansProgressItem progressItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Reached through the outer class's super, because an unqualified call here
                    // would resolve to this override and queue yet another task.
                    ReadingPlansProgressItemDao.super.savePlanProgressItem(progressItem);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread currentThread = Thread.currentThread();
                    // The base method already catches SQLException, so errors arriving here are of
                    // other kinds.
                    uncaughtExceptionHandler.uncaughtException(currentThread, th);
                }
            }
        });
    }

    // Runs in the background; failures go to the default uncaught exception handler.
    @Override
    public void removeProgressItem(final ReadingPlansProgressItem item) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method deletes by snippetId, so every progress row for that snippet
                    // is removed, not just this item.
                    ReadingPlansProgressItemDao.super.removeProgressItem(item);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread currentThread = Thread.currentThread();
                    uncaughtExceptionHandler.uncaughtException(currentThread, th);
                }
            }
        });
    }
}
