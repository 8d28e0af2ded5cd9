/*
 * Drives the login screen under Robolectric against a server that the class rule keeps for the
 * whole class. One helper reaches the login screen through the start view's login button. The
 * tests then type credentials, click submit and wait until an activity starts or a toast appears.
 * A good login must save a token and start the main screen, and a refused one must save no token
 * and start nothing. The last test first posts data through a separately signed-in API client and
 * clears the token. It then logs in again and waits for the main screen's sync to fill the local
 * note, marker and favourites stores.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.NoteDao;

import com.fensara.biblia.R;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.utils.oauth.Token;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * Logging in from the start view's button, against the server stand-in, and the user's data that
 * comes down after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * As a class rule, one server instance serves every test in this class.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** The start view with its buttons: the login gate after ten launches without a token. */
    static SplashScreenActivity_ startViewWithButtons() {
        Context app = RuntimeEnvironment.getApplication();
        // Both preferences must be written before setup() creates the start view. The counter of
        // 11 is already past the ten launches the gate counts.
        SharedPrefsService.create(app).putBoolean("database copied", true);
        SharedPrefsService.create(app).putInt("skip login view counter", 11);
        return Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
    }

    private static LoginActivity_ openLoginFromStartView() {
        SplashScreenActivity_ splash = startViewWithButtons();
        splash.findViewById(R.id.button_login).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue. The same intent then
        // builds the login activity, so it gets whatever the start view put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
    }

    @Test
    public void logsInFromTheStartViewAndOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity_ login = openLoginFromStartView();
        // With both fields still empty, submit starts disabled.
        assertFalse(login.submitButton.isEnabled());

        login.emailField.setText("demo@example.com");
        login.passwordField.setText("demo1234");
        assertTrue(login.submitButton.isEnabled());
        login.submitButton.performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read it. The wait allows up to 10000 ms for the login to finish.
        AppTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertTrue(Token.isSaved(app));
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPasswordAndABadEmail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity_ login = openLoginFromStartView();

        // "demo@example" has no dot after the at sign, so the email helper shows the wrong-email
        // error. Submit stays disabled even though the password is valid.
        login.emailField.setText("demo@example");
        login.passwordField.setText("demo1234");
        assertEquals(login.getString(R.string.err_wrong_email), login.emailField.getHelper().toString());
        assertFalse(login.submitButton.isEnabled());
        // Four characters are enough to bring up the short-password message.
        login.passwordField.setText("demo");
        assertEquals(login.getString(R.string.err_password_short), login.passwordField.getHelper().toString());

        // Both fields are now well formed, so only the server's refusal is tested: a toast with
        // the credentials error, no saved token and no started activity.
        login.emailField.setText("demo@example.com");
        login.passwordField.setText("wrong-password");
        login.submitButton.performClick();
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(login.getString(R.string.err_wrong_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(Token.isSaved(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A note, a marker and favourite verses on Genesis 1, stored on the server as from another device. */
    public static void postUserData(ApiService api) throws Exception {
        // Each item gets book 1 and chapter 1 through its setters. execute() sends each request
        // synchronously, so a failed post fails the calling test at once rather than in a later
        // sync wait.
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
    }

    @Test
    public void afterLoginTheUsersNotesMarkersAndFavouritesComeDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Posts the data as the same user through another client, then clears the saved token so
        // the login screen below must sign in for itself.
        postUserData(AppTestSupport.signIn("demo@example.com", "demo1234"));
        Token.clear(app);

        // Built straight from the class, without going through the start view.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.emailField.setText("demo@example.com");
        login.passwordField.setText("demo1234");
        login.submitButton.performClick();
        AppTestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);

        // The main screen that the login opens syncs the user's data once it has started.
        AppTestSupport.startMain(shadowOf(login).getNextStartedActivity());
        NoteDao notes = NoteDao.create(app, null);
        // Fresh DAOs are created on every check, and all three stores must hold exactly one item.
        // The wait allows up to 60000 ms.
        AppTestSupport.await(() -> notes.findAll().size() == 1 && MarkerDao.create(app, null).findAll().size() == 1
                && FavouriteVersesRepository.create(app, null).findAll().size() == 1, 60000);
        assertEquals("remember this", ((Note) notes.findAll().get(0)).getContent());
    }
}
