/*
 * Builds the verse-number DAO like the other DAOs here. The overridden batch save returns at once
 * and a queued task inserts the rows later, so getNumberText called right after it may still fall
 * back to the plain index.
 */
package app.biblia.db;

import android.content.Context;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Overrides saveVerseNumbers so the batch runs through BackgroundExecutor and not on the caller's
 * thread.
 */
public final class VerseNumberDao extends VerseNumberDaoBase {
    private Context context;
    private Object extra;

    private VerseNumberDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static VerseNumberDao create(Context context, Object extra) {
        return new VerseNumberDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        super.context = context;
        openDao();
    }

    // Runs in the background; failures go to the default uncaught exception handler.
    @Override
    public void saveVerseNumbers(final List verseNumbers) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Reached through super on the outer class, because an unqualified call would
                    // resolve to this override and queue the work again.
                    VerseNumberDao.super.saveVerseNumbers(verseNumbers);
                } catch (Throwable th) {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread currentThread = Thread.currentThread();
                    uncaughtExceptionHandler.uncaughtException(currentThread, th);
                }
            }
        });
    }
}
