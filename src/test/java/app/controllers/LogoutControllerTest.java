/*
 * Runs against a test server that all tests in the class share. Each test signs in with an account
 * whose data is on the server, opens the profile and waits until the local stores hold that data,
 * then taps the logout control and expects the splash screen to start. It checks that the saved
 * token and the local notes, markers, favourite verses and favourite prayers are all empty
 * afterwards, and that a note request queued before logout reached the server first.
 */
package app.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.NoteDao;
import app.biblia.db.PrayerDao;
import app.biblia.db.SettingsDao;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.EditProfileActivityTest;
import com.fensara.biblia.views.activities.EditProfileActivity_;
import com.fensara.biblia.views.activities.SignInActivityTest;
import com.fensara.biblia.views.activities.SplashScreenActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testing.AppTestSupport;

/**
 * Logging out from the profile screen: pending changes are sent first, then the local notes,
 * markers and favourites and the token are wiped.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutControllerTest {

    /**
     * The class rule keeps the one server for every test here, so the two tests use different
     * accounts to keep their data apart.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * Signs in with an account whose note, marker, favourite verses and favourite prayer are on the
     * server, starts the app, waits until its start has brought them down, and opens the profile.
     */
    private static EditProfileActivity_ openProfileWithUserData(String email) throws Exception {
        ApiService api = AppTestSupport.signIn(email, "secret12");
        SignInActivityTest.postUserData(api);
        api.userApi().postFavouritePrayer(new FavouritePrayer(101)).execute();
        EditProfileActivity_ profile = EditProfileActivityTest.openProfileFromAccountCard(email);
        // Waits up to 30 seconds until each store holds exactly one entry; the later zero counts
        // then show the data was wiped, not that it was never downloaded.
        AppTestSupport.await(() -> NoteDao.create(profile, null).findAll().size() == 1 && MarkerDao.create(profile, null).findAll().size() == 1
                && FavouriteVersesRepository.create(profile, null).findAll().size() == 1 && PrayerDao.create(profile, null).findFavorites().size() == 1, 30000);
        return profile;
    }

    private static void logOut(EditProfileActivity_ profile) throws Exception {
        // This button is the control that starts logout on the profile screen.
        profile.findViewById(R.id.fragment_edit_profile_save_avatar_bt).performClick();
        // Waits up to 10 seconds for any activity start; then the next started activity must be
        // the splash screen.
        AppTestSupport.await(() -> shadowOf(profile).peekNextStartedActivity() != null, 10000);
        assertEquals(SplashScreenActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWipesTheLocalNotesMarkersAndFavourites() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        logOut(openProfileWithUserData("leaving@example.com"));

        assertFalse(Token.isSaved(app));
        assertEquals(0, NoteDao.create(app, null).findAll().size());
        assertEquals(0, MarkerDao.create(app, null).findAll().size());
        assertEquals(0, FavouriteVersesRepository.create(app, null).findAll().size());
        assertEquals(0, PrayerDao.create(app, null).findFavorites().size());
    }

    @Test
    public void pendingChangesAreSentBeforeLoggingOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditProfileActivity_ profile = openProfileWithUserData("offline@example.com");
        SettingsDao queue = SettingsDao.create(app, null);
        // A note for book 1, chapter 1, queued directly in the request store as a POST, so it
        // exists only locally until logout sends it.
        Note note = new Note(null, "written offline", "", 0, 1, null, null);
        note.setBookNumber(1);
        note.setChapterNumber(1);
        queue.saveRequest(new ApiRequest(ApiRequest.Endpoint.NOTES, ApiRequest.Method.POST, note));

        logOut(profile);

        // An empty queue shows the request was sent, not dropped, before the token was removed.
        assertTrue(queue.isQueueEmpty());
        assertFalse(Token.isSaved(app));
        List<Note> sent = AppTestSupport.signIn("offline@example.com", "secret12").userApi().getNotes().execute().body();
        // The server now holds the note posted at sign-in and the queued one, which comes second
        // in the list.
        assertEquals(2, sent.size());
        assertEquals("written offline", sent.get(1).getContent());
    }
}
