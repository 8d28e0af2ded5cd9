/*
 * Keeps a user's notes, markers, favourite verses, favourite prayers and reading-plan progress in
 * step with a remote account API. sync compares local items with the server lists and posts
 * whatever the server lacks, saving failed posts as ApiRequest entries in requestQueue.
 * syncUserData later replays that queue, or, when the queue is empty, replaces local data with the
 * server's copy. Every request runs synchronously through the userApi built by initApi, which must
 * be called after apiService is set. Each public entry point stores its callback in syncListener
 * and finishes through notifySyncFinished, which posts the callback to the UI thread.
 */
package com.fensara.biblia.services;

import callbacks.ReloadCallback;
import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.ChapterDao;
import app.biblia.db.FavouriteVersesDao;
import app.biblia.db.MarkerDaoBase;
import app.biblia.db.NoteDaoBase;
import app.biblia.db.PrayerDaoBase;
import app.biblia.db.ReadingPlansProgressItemDaoBase;

import android.app.Activity;
import android.util.Log;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.ApiRequest.Endpoint;
import com.fensara.biblia.models.ApiRequest.Method;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.ReadingPlansProgressItem;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class SynchronizationServiceBase {

    /**
     * Used only to reach the UI thread in notifySyncFinished, and it stays null unless a subclass
     * assigns it.
     */
    Activity activity;

    ApiService apiService;

    ChapterDao bibleRepository;

    NoteDaoBase notesDao;

    MarkerDaoBase markersDao;

    FavouriteVersesDao favouriteVersesDao;

    ReadingPlansProgressItemDaoBase readingPlansDao;

    PrayerDaoBase prayersDao;

    /**
     * Persistent queue of requests that could not be delivered. saveRequest adds an entry, and
     * takeNextRequest hands entries out while syncUserData drains the queue.
     */
    ApiRequestDaoBase requestQueue;

    ApiService.UserApi userApi;

    PrefsStore preferences;

    /**
     * Read when the posted runnable runs, so if a later entry point replaces it first, the later
     * callback is the one that fires.
     */
    ReloadCallback syncListener;

    /**
     * Collects the requests to retry during one replay of the queue. syncUserData clears it before
     * draining and writes its contents back afterwards.
     */
    List<ApiRequest> pendingRequests = new ArrayList<>();

    /**
     * A null item is ignored so that no empty request is queued. The stored request is replayed
     * later by processPrayerFavRequest.
     */
    private void queueFavouritePrayer(FavouritePrayer s) throws SQLException {
        if (s == null)
            return;
        requestQueue.saveRequest(new ApiRequest(Endpoint.PRAYER_FAVS, Method.POST, s));
    }

    private void queueFavouriteVerses(FavouriteVerses s) throws SQLException {
        if (s == null)
            return;
        requestQueue.saveRequest(new ApiRequest(Endpoint.BIBLE_FAVS, Method.POST, s));
    }

    /**
     * Runs the call synchronously and decides whether the request is retried. A 5xx code keeps it:
     * 503 / 100 is 5, so the request goes to pendingRequests, while 404 / 100 is 4 and 200 / 100
     * is 2, so those requests are treated as done. An IOException or IllegalArgumentException also
     * keeps the request. A null call sends nothing and keeps nothing, so that request is
     * discarded.
     */
    private void executeRequest(ApiRequest request, Call<?> call) {
        try {
            if (call != null) {
                int responseCode = call.execute().code();
                // server errors (5xx) are kept for a later retry
                if (responseCode / 100 == 5) {
                    pendingRequests.add(request);
                }
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            pendingRequests.add(request);
        } catch (IOException e) {
            e.printStackTrace();
            pendingRequests.add(request);
        }
    }

    /**
     * Must run after apiService is assigned and before any sync method, since every request goes
     * through userApi.
     */
    public void initApi() {
        userApi = apiService.userApi();
    }

    /**
     * The four steps run in this order, and an exception stops the ones after it. The callback is
     * still notified in the catch block.
     */
    public void sync(final ReloadCallback callback) {
        try {
            syncListener = callback;
            syncFavouriteVerses();
            syncPrayers();
            syncNotes();
            syncMarkers();
            notifySyncFinished();
        } catch (Exception e) {
            e.printStackTrace();
            notifySyncFinished();
        }
    }

    public void syncUserData(final ReloadCallback callback) {
        syncListener = callback;
        // Without a login nothing is sent or pulled, but the callback still fires.
        if (!apiService.isLoggedIn()) {
            notifySyncFinished();
            return;
        }

        // When nothing is queued, the server copy replaces the local notes, markers and favourite
        // verses, and the prayer favourite flags are reset from it.
        if (requestQueue.isQueueEmpty()) {
            pullRemoteData();
            notifySyncFinished();
            return;
        }

        try {
            // This user request acts as a check that the account is reachable. If it is not
            // successful, the queue is left untouched.
            Response<?> userResponse = userApi.getUserData().execute();

            if (userResponse.isSuccessful()) {
                // Cleared so that retries left over from an earlier run are not saved twice.
                pendingRequests.clear();
                ApiRequest request = null;
                // The loop ends only when takeNextRequest returns null. Each request is dispatched
                // by its endpoint, and an endpoint without a case is skipped.
                do {
                    // take the next queued request
                    request = requestQueue.takeNextRequest();
                    if (request != null) {
                        switch (request.getEndpoint()) {
                            case PRAYER_FAVS:
                                processPrayerFavRequest(request);
                                break;
                            case BIBLE_FAVS:
                                processBibleFavRequest(request);
                                break;
                            case MARKERS:
                                processMarkerRequest(request);
                                break;
                            case NOTES:
                                processNoteRequest(request);
                                break;
                            case PLANS:
                                processPlanRequest(request);
                                break;
                        }
                    }
                } while (request != null);

                // Requests kept for retry are written back to the queue so that the next
                // syncUserData tries them again.
                if (!pendingRequests.isEmpty()) {
                    for (ApiRequest apiRequest : pendingRequests) {
                        requestQueue.saveRequest(apiRequest);
                    }
                }
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }
        // Reached even when an IOException or SQLException ended the replay where it occurred.
        notifySyncFinished();
    }

    /**
     * Turns a queued prayer-favourite request into a call. DELETE needs the favourite id as the
     * first arg, cast to Integer, and POST sends the stored body. PATCH builds no call, so
     * executeRequest drops that request.
     */
    private void processPrayerFavRequest(ApiRequest request) {
        Call<?> call = null;
        switch (request.getMethod()) {
            case DELETE:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable favId = request.getArgs()[0];
                    if (favId != null) {
                        call = userApi.deleteFavouritePrayer((Integer) favId);
                    }
                }
                break;
            case POST:
                FavouritePrayer favRequest = (FavouritePrayer) request.getBody();
                call = userApi.postFavouritePrayer(favRequest);
                break;
            case PATCH:

                break;

        }
        executeRequest(request, call);
    }

    /**
     * Works like processPrayerFavRequest, but PATCH is handled: args[0] is the id and the body
     * carries the new values. A DELETE or PATCH with no args or a null id leaves call null, so the
     * request is dropped.
     */
    private void processBibleFavRequest(ApiRequest request) {
        if (request == null)
            return;
        Call<?> call = null;

        switch (request.getMethod()) {
            case DELETE:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable favId = request.getArgs()[0];
                    if (favId != null) {
                        call = userApi.deleteFavouriteVerses((Integer) favId);
                    }
                }
                break;
            case POST:
                FavouriteVerses favRequest = (FavouriteVerses) request.getBody();
                call = userApi.postFavouriteVerses(favRequest);
                break;
            case PATCH:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable favId = request.getArgs()[0];
                    if (favId != null) {
                        call = userApi.patchFavouriteVerses((Integer) favId, (FavouriteVerses) request.getBody());
                    }
                }
                break;

        }
        executeRequest(request, call);
    }

    /**
     * Only POST and DELETE produce a call. A POST with a null body returns before executeRequest,
     * so it is neither sent nor retried.
     */
    private void processMarkerRequest(ApiRequest request) {
        if (request == null)
            return;
        Call<?> call = null;

        if (request.getMethod() == Method.POST) {
            Marker favRequest = (Marker) request.getBody();
            if (favRequest == null)
                return;
            call = userApi.postMarker(favRequest);
        } else if (request.getMethod() == Method.DELETE) {
            if (request.getArgs() != null && request.getArgs().length > 0) {
                Serializable markId = request.getArgs()[0];
                if (markId != null) {
                    call = userApi.deleteMarker((Integer) markId);
                }
            }
        }

        executeRequest(request, call);
    }

    /**
     * DELETE and PATCH take the note id from args[0], and POST sends the stored note as the body.
     */
    private void processNoteRequest(ApiRequest request) {
        if (request == null)
            return;
        Call<?> call = null;

        switch (request.getMethod()) {
            case DELETE:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable id = request.getArgs()[0];
                    if (id != null) {
                        call = userApi.deleteNote((Integer) id);
                    }
                }
                break;
            case POST:
                Note favRequest = (Note) request.getBody();
                call = userApi.postNote(favRequest);
                break;
            case PATCH:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable favId = request.getArgs()[0];
                    if (favId != null) {
                        call = userApi.patchNote((Integer) favId, (Note) request.getBody());
                    }
                }
                break;
        }

        executeRequest(request, call);
    }

    /**
     * Plan progress supports DELETE by id and POST. PATCH leaves call null, so such a request is
     * dropped.
     */
    private void processPlanRequest(ApiRequest request) {
        if (request == null)
            return;
        Call<?> call = null;

        switch (request.getMethod()) {
            case DELETE:
                if (request.getArgs() != null && request.getArgs().length > 0) {
                    Serializable id = request.getArgs()[0];
                    if (id != null) {
                        call = userApi.deletePlanProgress((Integer) id);
                    }
                }
                break;
            case POST:
                ReadingPlansProgressItem favRequest = (ReadingPlansProgressItem) request.getBody();
                call = userApi.postPlanProgress(favRequest);
                break;
            case PATCH:

                break;

        }

        executeRequest(request, call);
    }

    /**
     * Does nothing when there is no listener. When there is one, activity must be set, because the
     * callback is always posted to the UI thread rather than called on the calling thread.
     */
    private void notifySyncFinished() {
        if (syncListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again inside run, so one replaced in the meantime is
                    // the one called.
                    final ReloadCallback callback = syncListener;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    // sync all markers
    private void syncMarkers() {
        // Collects the local markers missing from the server list, compared through List.contains
        // and so through Marker.equals, and logs each one. No marker is posted or queued here.
        try {
            List<Marker> items = markersDao.findAll();
            List<Marker> itemsToSync = new ArrayList<>();

            try {
                // A failed response or an IOException leaves itemsToSync empty.
                Response<List<Marker>> response = userApi.getMarkers().execute();
                if (response.isSuccessful()) {
                    List<Marker> onlineItems = response.body();
                    for (Marker marker : items) {
                        Log.d("JD", "online items =" + marker);
                        if (!onlineItems.contains(marker)) {
                            itemsToSync.add(marker);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (Marker marker : itemsToSync) {
                Log.d("JD", "to sync=" + marker);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // sync all notes
    private void syncNotes() {
        try {
            // Local notes missing from the server are posted one by one. A post that fails or
            // throws is saved as a NOTES POST request for syncUserData to replay.
            List<Note> notes = notesDao.findAll();
            List<Note> notesToSync = new ArrayList<>();

            try {
                Response<List<Note>> response = userApi.getNotes().execute();
                if (response.isSuccessful()) {
                    List<Note> onlineNotes = response.body();
                    for (Note note : notes) {
                        // Chapter and book numbers are copied from the linked chapter before the
                        // comparison, so the note that is compared and posted carries them.
                        Chapter chapter = note.getChapter();
                        if (chapter != null) {
                            note.setChapterNumber(chapter.getNumber());
                            note.setBookNumber(chapter.getBook().getNumber());
                        }
                        note.setVerseContent(note.getVerseContent());
                        // Membership is decided by Note.equals, through List.contains.
                        if (!onlineNotes.contains(note)) {
                            notesToSync.add(note);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If fetching the server list failed, notesToSync is empty and nothing is posted.
            for (Note note : notesToSync) {
                try {
                    if (!userApi.postNote(note).execute().isSuccessful()) {
                        requestQueue
                                .saveRequest(new ApiRequest(Endpoint.NOTES, Method.POST, note));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // saveRequest can throw SQLException, which ends this loop in the outer catch.
                    requestQueue.saveRequest(new ApiRequest(Endpoint.NOTES, Method.POST, note));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // sync favourite verses
    private void syncFavouriteVerses() {
        try {
            // Follows the same compare-then-post flow as syncNotes for favourite verses, but
            // failed posts are queued through queueFavouriteVerses.
            List<FavouriteVerses> items = favouriteVersesDao.findAll();
            List<FavouriteVerses> itemsToSync = new ArrayList<>();

            try {
                Response<List<FavouriteVerses>> response = userApi.getFavouriteVerses().execute();
                if (response.isSuccessful()) {
                    List<FavouriteVerses> onlineItems = response.body();
                    for (FavouriteVerses verses : items) {
                        // verses without a chapter are skipped
                        Chapter chapter = verses.getChapter();
                        if (chapter != null) {
                            // The book number is set before the comparison, so contains sees the
                            // same value that the post will send.
                            verses.setBookNumber(chapter.getBook().getNumber());
                            if (!onlineItems.contains(verses)) {
                                itemsToSync.add(verses);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (FavouriteVerses verses : itemsToSync) {
                try {
                    // The chapter is checked again because the post needs the book number. An item
                    // whose chapter is null is neither posted nor queued.
                    Chapter chapter = verses.getChapter();
                    if (chapter != null) {
                        verses.setBookNumber(chapter.getBook().getNumber());
                        if (!userApi.postFavouriteVerses(verses).execute().isSuccessful()) {
                            queueFavouriteVerses(verses);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    queueFavouriteVerses(verses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // sync favourite prayers
    private void syncPrayers() {
        try {
            // Only prayers flagged as favourite locally are considered. Each one is compared as a
            // FavouritePrayer built from its api id.
            List<Prayer> items = prayersDao.findFavorites();
            List<FavouritePrayer> itemsToSync = new ArrayList<>();

            try {
                Response<List<FavouritePrayer>> response = userApi.getFavouritePrayers().execute();
                if (response.isSuccessful()) {
                    List<FavouritePrayer> onlineItems = response.body();
                    for (Prayer prayer : items) {
                        FavouritePrayer fav = new FavouritePrayer(prayer.getApiId());
                        if (!onlineItems.contains(fav)) {
                            itemsToSync.add(fav);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Posts that fail or throw are queued as PRAYER_FAVS POST requests.
            for (FavouritePrayer p : itemsToSync) {
                try {
                    if (!userApi.postFavouritePrayer(p).execute().isSuccessful()) {
                        queueFavouritePrayer(p);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    queueFavouritePrayer(p);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts every local favourite-verses item that has no api id yet and queues it if the post
     * fails. Items that already have an id are left alone, and unlike sync, no server list is
     * fetched.
     */
    public void syncMissingVerses(ReloadCallback callback) {
        try {
            syncListener = callback;
            List<FavouriteVerses> items = favouriteVersesDao.findAll();
            for (FavouriteVerses verses : items) {
                if (verses.getApiId() == null) {
                    try {
                        Chapter chapter = verses.getChapter();
                        if (chapter != null) {
                            verses.setBookNumber(chapter.getBook().getNumber());
                            if (!userApi.postFavouriteVerses(verses).execute().isSuccessful()) {
                                queueFavouriteVerses(verses);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        queueFavouriteVerses(verses);
                    }
                }
            }
            // Notified on both the normal path and the SQLException path, so callers always get a
            // completion.
            notifySyncFinished();
        } catch (SQLException e) {
            e.printStackTrace();
            notifySyncFinished();
        }
    }

    /**
     * Pulls four server lists in separate try blocks, so one failing does not stop the others.
     * Each local table is cleared only after a successful response and is then refilled.
     */
    private void pullRemoteData() {
        try {
            // notes
            Response<List<Note>> response = userApi.getNotes().execute();
            if (response.isSuccessful()) {
                // The notes are deleted before the body is checked, so a successful response with
                // a null body leaves no local notes.
                notesDao.deleteAll();
                List<Note> notes = response.body();
                if (notes != null) {
                    for (Note note : notes) {
                        Book book = new Book();
                        // The lookup gets a Book with only its number set. For example, a note
                        // with book number 43 and chapter number 3 is looked up as chapter 3 of a
                        // Book numbered 43.
                        book.setNumber(note.getBookNumber());
                        // When bibleRepository is null, the note is not saved at all; markers
                        // below follow the same rule.
                        if (bibleRepository != null) {
                            note.setChapter(bibleRepository
                                    .findByNumberInBook(note.getChapterNumber(), book));
                            notesDao.saveNote(note);
                        }
                    }
                }
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }

        try {
            Response<List<Marker>> response = userApi.getMarkers().execute();
            if (response.isSuccessful()) {
                markersDao.deleteAll();
                List<Marker> markers = response.body();
                if (markers != null) {
                    for (Marker marker : markers) {
                        Book book = new Book();
                        book.setNumber(marker.getBookNumber());
                        if (bibleRepository != null) {
                            marker.setChapter(bibleRepository
                                    .findByNumberInBook(marker.getChapterNumber(), book));
                            markersDao.saveMarker(marker);
                        }
                    }
                }
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }

        try {
            Response<List<FavouriteVerses>> response = userApi.getFavouriteVerses().execute();
            if (response.isSuccessful()) {
                favouriteVersesDao.deleteAll();
                List<FavouriteVerses> verses = response.body();
                if (verses != null) {
                    for (FavouriteVerses single : verses) {
                        Book book = new Book();
                        book.setNumber(single.getBookNumber());
                        if (bibleRepository != null) {
                            Chapter chapter = bibleRepository
                                    .findByNumberInBook(single.getChapterNumber(), book);
                            // A favourite is inserted only when both its chapter and that
                            // chapter's book are found. The book supplies the short title stored
                            // with it.
                            if (chapter != null) {
                                single.setChapter(chapter);
                                book = chapter.getBook();
                                if (book != null) {
                                    single.setBookShortTitle(book.getShortTitle());
                                    favouriteVersesDao.insertVerses(single);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }

        try {
            Response<List<FavouritePrayer>> response =
                    userApi.getFavouritePrayers().execute();
            if (response.isSuccessful()) {
                List<FavouritePrayer> favorites = response.body();
                // Prayer favourites are not stored as separate rows. Each local prayer's flag is
                // set to whether the server list contains its api id, and the prayer is then
                // updated. A null list leaves every flag unchanged.
                List<Prayer> prayers = prayersDao.findAll();
                for (Prayer prayer : prayers) {
                    FavouritePrayer fv = new FavouritePrayer(prayer.getApiId());
                    if (favorites != null) {
                        prayer.setIsFavorite(favorites.contains(fv));
                        prayersDao.updatePrayer(prayer);
                    }
                }
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }

    }
}
