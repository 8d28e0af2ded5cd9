package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.NoteDao;
import app.biblia.db.SettingsDao;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.SynchronizationService;
import com.fensara.biblia.utils.oauth.Token;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;
import testing.AppTestSupport;

/**
 * Logging in from the start view's button, against the server stand-in, and the user's data that
 * comes down after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The start view with its buttons: the login gate after ten launches without a token. */
    static SplashScreenActivity_ startViewWithButtons() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsService.create(app).putBoolean("database copied", true);
        SharedPrefsService.create(app).putInt("skip login view counter", 11);
        return Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
    }

    private static LoginActivity_ openLoginFromStartView() {
        SplashScreenActivity_ splash = startViewWithButtons();
        splash.findViewById(R.id.button_login).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
    }

    @Test
    public void logsInFromTheStartViewAndOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity_ login = openLoginFromStartView();
        assertFalse(login.submitButton.isEnabled());

        login.emailField.setText("demo@example.com");
        login.passwordField.setText("demo1234");
        assertTrue(login.submitButton.isEnabled());
        login.submitButton.performClick();

        AppTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertTrue(Token.isSaved(app));
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPasswordAndABadEmail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity_ login = openLoginFromStartView();

        login.emailField.setText("demo@example");
        login.passwordField.setText("demo1234");
        assertEquals(login.getString(R.string.err_wrong_email), login.emailField.getHelper().toString());
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("demo");
        assertEquals(login.getString(R.string.err_password_short), login.passwordField.getHelper().toString());

        login.emailField.setText("demo@example.com");
        login.passwordField.setText("wrong-password");
        login.submitButton.performClick();
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(login.getString(R.string.err_wrong_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(Token.isSaved(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void afterLoginTheUsersNotesMarkersAndFavouritesComeDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The user's data on the server, stored there from another device.
        ApiService api = ContextApiService.fromContext(app);
        Token token = api.authApi().loginUser(new LoginData("demo@example.com", "demo1234",
                app.getString(R.string.oauth_client_id), app.getString(R.string.oauth_client_secret))).execute().body();
        token.save(app);
        Note note = new Note(null, "remember this", "In the beginning", 0, 1, null, null);
        note.setBookNumber(1);
        note.setChapterNumber(1);
        assertTrue(api.userApi().postNote(note).execute().isSuccessful());
        Marker marker = new Marker(null, 3);
        marker.setBookNumber(1);
        marker.setChapterNumber(1);
        assertTrue(api.userApi().postMarker(marker).execute().isSuccessful());
        FavouriteVerses verses = new FavouriteVerses(null, "Gen", 1, 1, 2, false);
        verses.setBookNumber(1);
        assertTrue(api.userApi().postFavouriteVerses(verses).execute().isSuccessful());
        Token.clear(app);

        // The chapter the records belong to, downloaded on this device.
        Bible bible = new Bible(0, "Test", new Date(), "pl");
        BibleRepository.create(app, null).insertBible(bible);
        Book book = new Book(1, "Genesis", "Gen", 0, bible);
        BookRepository.create(app).insertBook(book);
        ChapterRepository.create(app).insertAll(Collections.singletonList(new Chapter(1, "", book)));
        NoteDao notes = NoteDao.create(app, null);
        MarkerDao markers = MarkerDao.create(app, null);
        FavouriteVersesRepository favourites = FavouriteVersesRepository.create(app, null);
        notes.deleteAll();
        markers.deleteAll();
        favourites.deleteAll();
        // With changes still queued the sync would send them instead of bringing the data down.
        SettingsDao.create(app, null).deleteAll();

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.emailField.setText("demo@example.com");
        login.passwordField.setText("demo1234");
        login.submitButton.performClick();
        AppTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);

        // The main screen runs this sync once it has started.
        AtomicBoolean synced = new AtomicBoolean();
        SynchronizationService.createWithExtra(login, null).syncUserData(() -> synced.set(true));
        AppTestSupport.await(synced::get, 10000);
        assertEquals(1, notes.findAll().size());
        assertEquals("remember this", ((Note) notes.findAll().get(0)).getContent());
        assertEquals(1, markers.findAll().size());
        assertEquals(1, favourites.findAll().size());
    }
}
