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
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.EditProfileActivityTest;
import com.fensara.biblia.views.activities.EditProfileActivity_;
import com.fensara.biblia.views.activities.SplashScreenActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import server.StubServer;
import testing.AppTestSupport;

/**
 * Logging out from the profile screen: pending changes are sent first, then the local notes,
 * markers and favourites and the token are wiped.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutControllerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void logOutFromProfile(String email) throws Exception {
        EditProfileActivity_ profile = EditProfileActivityTest.openProfileFromAccountCard(EditProfileActivityTest.signIn(email, "secret12"));
        profile.findViewById(R.id.fragment_edit_profile_save_avatar_bt).performClick();
        AppTestSupport.await(() -> shadowOf(profile).peekNextStartedActivity() != null, 10000);
        assertEquals(SplashScreenActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWipesTheLocalNotesMarkersAndFavourites() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NoteDao notes = NoteDao.create(app, null);
        MarkerDao markers = MarkerDao.create(app, null);
        FavouriteVersesRepository favourites = FavouriteVersesRepository.create(app, null);
        PrayerDao prayers = PrayerDao.create(app, null);
        notes.saveNote(new Note(null, "mine", "", 0, 1, null, null));
        markers.saveMarker(new Marker(null, 3));
        favourites.insertVerses(new FavouriteVerses(null, "Gen", 1, 1, 2, false));
        Prayer prayer = new Prayer();
        prayer.setIsFavorite(true);
        prayers.savePrayers(Collections.singletonList(prayer));

        logOutFromProfile("leaving@example.com");

        assertFalse(Token.isSaved(app));
        assertEquals(0, notes.findAll().size());
        assertEquals(0, markers.findAll().size());
        assertEquals(0, favourites.findAll().size());
        assertEquals(0, prayers.findFavorites().size());
    }

    @Test
    public void pendingChangesAreSentBeforeLoggingOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsDao queue = SettingsDao.create(app, null);
        Note note = new Note(null, "written offline", "", 0, 1, null, null);
        note.setBookNumber(1);
        note.setChapterNumber(1);
        queue.saveRequest(new ApiRequest(ApiRequest.Endpoint.NOTES, ApiRequest.Method.POST, note));

        logOutFromProfile("offline@example.com");

        assertTrue(queue.isQueueEmpty());
        assertFalse(Token.isSaved(app));
        ApiService api = ContextApiService.fromContext(app);
        api.authApi().loginUser(new LoginData("offline@example.com", "secret12",
                app.getString(R.string.oauth_client_id), app.getString(R.string.oauth_client_secret))).execute().body().save(app);
        List<Note> sent = api.userApi().getNotes().execute().body();
        assertEquals(1, sent.size());
        assertEquals("written offline", sent.get(0).getContent());
    }
}
