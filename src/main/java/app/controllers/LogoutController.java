package app.controllers;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.FavouriteVersesDao;
import app.biblia.db.MarkerDaoBase;
import app.biblia.db.NoteDaoBase;
import app.biblia.db.PrayerDaoBase;
import callbacks.ResultCallback;

import android.content.Context;

import com.fensara.biblia.services.SynchronizationServiceBase;
import com.fensara.biblia.utils.oauth.Token;

import java.sql.SQLException;

/**
 * Logout clears notes, markers, favourite verses and prayer favourites, then the stored token;
 * subclasses must assign every field before use.
 */
public abstract class LogoutController {
    ApiRequestDaoBase session;
    NoteDaoBase pageStore;
    MarkerDaoBase verseStore;
    FavouriteVersesDao chapterStore;
    PrayerDaoBase bookStore;
    SynchronizationServiceBase taskQueue;

    Context context;

    /**
     * A failed delete stops the remaining deletes, since all four share one try block, and the
     * error is only printed.
     */
    private void clearLocalData() {
        try {
            pageStore.deleteAll();
            verseStore.deleteAll();
            chapterStore.deleteAll();
            bookStore.clearFavorites();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void logoutWhenSynced(ResultCallback callback) {
        if (session.isQueueEmpty()) {
            clearLocalData();
            Token.clear(context);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Unconditional logout: local data and token are cleared without checking the offline queue or
     * syncing first.
     */
    public void logout() {
        clearLocalData();
        Token.clear(context);
    }

    /**
     * Reports true right away when the offline queue is empty; otherwise it waits for a user-data
     * sync, which replays the queue, and checks again, reporting false if changes are still pending.
     */
    public void logoutWithCallback(ResultCallback callback) {
        if (session.isQueueEmpty()) {
            clearLocalData();
            Token.clear(context);
            callback.onResult(true);
            return;
        }

        // check again once the synchronization has run
        taskQueue.syncUserData(() -> logoutWhenSynced(callback));
    }
}
