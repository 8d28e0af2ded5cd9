/*
 * Tests registration, reached from the start view's register button. openRegisterFromStartView
 * reuses SignInActivityTest's splash with its buttons, and fillIn puts a complete valid form into
 * any RegistrationActivity. The first test registers, waits for the confirmation dialog and logs
 * in with the new account. The second test works through the checks in order: the field checks
 * come first, then the agreement switch, and last the server's refusal of an e-mail that is
 * already taken. The third test opens the help and privacy page from the subtitle and checks the
 * URL and title.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * Registering from the start view's button, and the help and privacy page it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    private static RegisterActivity_ openRegisterFromStartView() {
        // The splash has to show its buttons before the register tap can start anything.
        SplashScreenActivity_ splash = SignInActivityTest.startViewWithButtons();
        splash.findViewById(R.id.button_open_register).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity_.class, next).setup().get();
    }

    /**
     * The password is always "secret12", the gender is male and the agreement is on; callers
     * change single fields afterwards.
     */
    private static void fillIn(RegistrationActivity register, String email, String birthYear) {
        register.emailField.setText(email);
        register.passwordField.setText("secret12");
        register.firstNameField.setText("Jan");
        register.lastNameField.setText("Kowalski");
        register.birthYearField.setText(birthYear);
        register.maleRadio.setChecked(true);
        register.agreeSwitch.setChecked(true);
    }

    @Test
    public void registersFromTheStartViewAndTheAccountCanLogIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RegisterActivity_ register = openRegisterFromStartView();
        fillIn(register, "jan@example.com", "1985");
        register.registerButton.performClick();

        // A dialog appears only after the server accepts the registration, so its arrival marks
        // the account as created.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null, 10000);
        LoginData login = new LoginData("jan@example.com", "secret12",
                app.getString(R.string.oauth_client_id), app.getString(R.string.oauth_client_secret));
        assertTrue(ContextApiService.fromContext(app).authApi().loginUser(login).execute().isSuccessful());
    }

    @Test
    public void showsTheInvalidFieldsAndRefusesATakenEmail() throws Exception {
        RegisterActivity_ register = openRegisterFromStartView();
        // The e-mail and birth year are both invalid and the agreement is off, yet both field
        // helpers are set, so the field checks run before the agreement check.
        fillIn(register, "jan@", "1850");
        register.agreeSwitch.setChecked(false);
        register.registerButton.performClick();
        assertEquals(register.getString(R.string.hint_email_invalid), register.emailField.getHelper().toString());
        assertEquals(register.getString(R.string.hint_birth_year_invalid), register.birthYearField.getHelper().toString());

        // With every field now valid, the switch being off is the only fault left, and it is
        // reported by toast.
        fillIn(register, "demo@example.com", "1985");
        register.agreeSwitch.setChecked(false);
        register.registerButton.performClick();
        assertEquals(register.getString(R.string.err_agree_required), ShadowToast.getTextOfLatestToast());

        register.agreeSwitch.setChecked(true);
        // The demo account already exists on the test server, so this attempt is refused.
        register.registerButton.performClick();
        // The helper starts empty, so any text at all marks the server's answer.
        AppTestSupport.await(() -> register.emailField.getHelper().length() > 0, 10000);
        assertEquals(register.getString(R.string.err_email_not_registered), register.emailField.getHelper().toString());
        // A refusal shows no dialog, unlike a successful registration.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void opensTheHelpAndPrivacyPageFromTheServer() {
        RegisterActivity_ register = openRegisterFromStartView();
        register.subtitle.performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(PrivacyActivity_.class.getName(), next.getComponent().getClassName());

        PrivacyActivity_ privacy = Robolectric.buildActivity(PrivacyActivity_.class, next).setup().get();
        // The page loads the help URL taken from resources, and its title comes from another
        // string resource.
        assertEquals(privacy.getString(R.string.url_android_help), shadowOf(privacy.webView).getLastLoadedUrl());
        assertEquals(privacy.getString(R.string.app_name_android_help), privacy.getSupportActionBar().getTitle());
    }
}
