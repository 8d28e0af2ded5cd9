package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.User;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.AccountCardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import testing.AppTestSupport;

/**
 * The drawer's account card of a signed-in user, and the profile screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Registers the account on the server and signs this device in with it. */
    public static UserData signIn(String email, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiService api = ContextApiService.fromContext(app);
        api.authApi().registerUser(new User(email, password, "Jan", "Kowalski", 1985, false, "en")).execute();
        LoginData login = new LoginData(email, password, app.getString(R.string.oauth_client_id), app.getString(R.string.oauth_client_secret));
        api.authApi().loginUser(login).execute().body().save(app);
        return ContextApiService.fromContext(app).userApi().getUserData().execute().body();
    }

    /** The profile screen as the account card's edit button opens it. */
    public static EditProfileActivity_ openProfileFromAccountCard(UserData userData) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccountCardView card = new AccountCardView(host, userData);
        assertEquals("Jan Kowalski", ((TextView) card.findViewById(R.id.username_text)).getText().toString());
        assertEquals(userData.getEmail(), ((TextView) card.findViewById(R.id.email_text)).getText().toString());
        card.findViewById(R.id.edit_button).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EditProfileActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity_.class, next).setup().get();
    }

    @Test
    public void editsTheProfileFromTheAccountCard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EditProfileActivity_ profile = openProfileFromAccountCard(signIn("profile@example.com", "secret12"));
        assertEquals("1985", profile.birthYearEditText.getText().toString());
        assertTrue(profile.maleRadioButton.isChecked());

        profile.birthYearEditText.setText("1850");
        assertEquals(profile.getString(R.string.hint_birth_year_invalid), profile.birthYearEditText.getHelper().toString());
        profile.secondaryButton.performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());

        profile.firstNameEditText.setText("Janek");
        profile.birthYearEditText.setText("1986");
        profile.femaleRadioButton.setChecked(true);
        profile.secondaryButton.performClick();
        AppTestSupport.await(() -> shadowOf(profile).peekNextStartedActivity() != null, 10000);
        assertEquals(SplashScreenActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        UserData saved = ContextApiService.fromContext(app).userApi().getUserData().execute().body();
        assertEquals("Janek", saved.getFirstName());
        assertEquals(1986, saved.getBirthYear());
        assertTrue(saved.isFemale());
        assertTrue(Token.isSaved(app));
    }
}
