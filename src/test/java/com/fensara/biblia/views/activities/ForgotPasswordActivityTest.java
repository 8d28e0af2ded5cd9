/*
 * Walks the password reset from the login screen's forgot button. A malformed e-mail is rejected
 * on the device and its helper is set at once. An e-mail the server does not know sets the
 * unknown-e-mail helper once the answer arrives. A registered e-mail replaces the progress dialog
 * with a MaterialDialog message, which stays showing.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensara.biblia.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * Asking for a password reset from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void sendsTheResetLinkOnlyForARegisteredEmail() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.activity_login_bt_forgot).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RemindPasswordActivity_.class.getName(), next.getComponent().getClassName());
        // The reset screen is built from the started intent so that it gets the login screen's
        // extras.
        RemindPasswordActivity_ remind = Robolectric.buildActivity(RemindPasswordActivity_.class, next).setup().get();

        remind.emailField.setText("demo@");
        remind.resetButton.performClick();
        // This check runs without any wait, because the malformed address never reaches the
        // server.
        assertEquals(remind.getString(R.string.hint_email_invalid), remind.emailField.getHelper().toString());

        remind.emailField.setText("nobody@example.com");
        remind.resetButton.performClick();
        // The unknown address does reach the server, so its helper text has to be awaited.
        AppTestSupport.await(() -> remind.getString(R.string.err_email_unknown).equals(remind.emailField.getHelper().toString()), 10000);

        remind.emailField.setText("demo@example.com");
        remind.resetButton.performClick();
        // The message dialog follows the progress dialog once the server has answered.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
