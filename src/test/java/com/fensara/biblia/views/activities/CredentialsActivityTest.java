/*
 * Follows the credentials change from the profile screen. The profile is opened through
 * EditProfileActivityTest's account-card helper, and its cancelButton leads to the change screen
 * with the current e-mail already filled in. One tap with three bad inputs sets all three field
 * helpers at once. Corrected inputs send the change, after which the splash screen restarts. A
 * direct login with the new e-mail and password through the auth API confirms that the server
 * stored them.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.services.ContextApiService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * Changing the e-mail and password from the profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsActivityTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void changesEmailAndPasswordFromTheProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn("old@example.com", "secret12");
        EditProfileActivity_ profile = EditProfileActivityTest.openProfileFromAccountCard("old@example.com");
        // On this screen, cancelButton is what starts the change screen.
        profile.cancelButton.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity_.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity_ change = Robolectric.buildActivity(ChangePasswordActivity_.class, next).setup().get();
        assertEquals("old@example.com", change.mailEditText.getText().toString());

        // Three rules fail in a single tap: the e-mail has no top-level domain, the password "new"
        // is too short, and the repeat does not match it.
        change.mailEditText.setText("new@example");
        change.newPasswordEditText.setText("new");
        change.repeatPasswordEditText.setText("newpass1");
        change.button.performClick();
        assertEquals(change.getString(R.string.hint_email_invalid), change.mailEditText.getHelper().toString());
        assertEquals(change.getString(R.string.error_password_size), change.newPasswordEditText.getHelper().toString());
        assertEquals(change.getString(R.string.error_passwords_no_match), change.repeatPasswordEditText.getHelper().toString());

        change.mailEditText.setText("new@example.com");
        // The new password now equals the repeat, which was already set to "newpass1".
        change.newPasswordEditText.setText("newpass1");
        change.button.performClick();
        AppTestSupport.await(() -> shadowOf(change).peekNextStartedActivity() != null, 10000);
        // Success restarts the splash screen rather than returning to the profile.
        assertEquals(SplashScreenActivity_.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        LoginData login = new LoginData("new@example.com", "newpass1",
                app.getString(R.string.oauth_client_id), app.getString(R.string.oauth_client_secret));
        assertTrue(ContextApiService.fromContext(app).authApi().loginUser(login).execute().isSuccessful());
    }
}
