/*
 * Exercises the offline queue for user data. storeChapter writes a book and one chapter into the
 * local repositories, and NoteServiceTest uses it too. With the server stopped, a note, a marker
 * and a favourite are made through their services. The test waits until the SettingsDao queue
 * holds three entries, restarts the server and signs in again. It then runs syncUserData and polls
 * the user API until each list holds one item, finally checking that the queue has drained.
 */
package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.SettingsDao;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.local.Verse;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import testing.AppTestSupport;

/**
 * The offline queue: a note, a marker and a favourite made while the server cannot be reached are
 * queued, and the user-data sync sends them once it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationServiceTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Book 1, chapter 1, stored as the download stores them. */
    static Chapter storeChapter(Context app) throws Exception {
        Book book = new Book(1, "Genesis", "Gen", 0, null);
        BookRepository.create(app, null).insertBook(book);
        Chapter chapter = new Chapter(1, "<b>1</b> In the beginning. <b>2</b> And the earth.", book);
        ChapterRepository.create(app, null).insertAll(Collections.singletonList(chapter));
        return chapter;
    }

    @Test
    public void changesMadeOfflineAreQueuedAndSentWhenTheServerAnswers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn("offline-sync@example.com", "secret12");
        Chapter chapter = storeChapter(app);
        List<Verse> verses = Collections.singletonList(new Verse(1, "1", "In the beginning."));
        // The queue is read through SettingsDao: count() gives the pending changes, and
        // isQueueEmpty() gives the final check.
        SettingsDao queue = SettingsDao.create(app, null);

        // The server is stopped before any change is made, so every upload fails and has to be
        // queued.
        server.stop();
        DefaultNoteService.create(app, null).saveNote(new Note(chapter, "written offline", verses, 1, 1));
        MarkerService markers = DefaultMarkerService.create(app, null);
        markers.setChapter(chapter);
        markers.addMarkers(verses);
        FavouriteVersesManager favourites = FavouriteVersesManagerImpl.create(app, null);
        favourites.setChapter(chapter);
        favourites.saveVerses(favourites.createFavouriteVerses(verses));
        // Three entries are expected, one each for the note, the marker and the favourite.
        AppTestSupport.await(() -> queue.count() == 3, 20000);

        // The server is back (a new instance, so the account is made again and signed in anew).
        server.start();
        AppTestSupport.signIn("offline-sync@example.com", "secret12");
        // The sign-in has to come first, because the restarted server knows no account until it is
        // made again.
        SynchronizationService.createWithExtra(app, null).syncUserData(null);

        ApiService.UserApi userApi = ContextApiService.fromContext(app).userApi();
        // All three lists are polled together, since the sync sends them without blocking.
        AppTestSupport.await(() -> userApi.getNotes().execute().body().size() == 1
                && userApi.getMarkers().execute().body().size() == 1
                && userApi.getFavouriteVerses().execute().body().size() == 1, 20000);
        assertEquals("written offline", userApi.getNotes().execute().body().get(0).getContent());
        // The marker was made on the single verse with number 1, so the server reports verse
        // number 1.
        assertEquals(1, userApi.getMarkers().execute().body().get(0).getVerseNumber());
        // Once the sends succeed, the queue must be left empty.
        assertTrue(queue.isQueueEmpty());
    }
}
