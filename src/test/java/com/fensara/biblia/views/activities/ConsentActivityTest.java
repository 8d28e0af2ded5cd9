/*
 * Walks the consent screen from refusal to success. Accepting without the switch on shows a toast
 * and keeps the credential fields hidden. Turning the switch on reveals them. A wrong password
 * brings the error toast after the server answers, and there is no navigation. The right password
 * opens the main screen and stores the approval flag as false.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fensara.biblia.R;
import com.fensara.biblia.services.SharedPrefsService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * Giving the data-processing consent that the main screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void givesTheConsentOnceAcceptedAndConfirmedByTheAccount() throws Exception {
        RODOActivity_ rodo = Robolectric.buildActivity(RODOActivity_.class).setup().get();
        View accept = rodo.findViewById(R.id.activity_rodo_bt_accept);

        accept.performClick();
        assertEquals(rodo.getString(R.string.err_agree_required), ShadowToast.getTextOfLatestToast());
        // The e-mail field stays hidden until the switch has been turned on and accept tapped
        // again.
        assertEquals(View.GONE, rodo.emailField.getVisibility());

        rodo.rodoSwitch.setChecked(true);
        accept.performClick();
        assertEquals(View.VISIBLE, rodo.emailField.getVisibility());

        rodo.emailField.setText("demo@example.com");
        rodo.passwordField.setText("wrong-password");
        rodo.submitButton.performClick();
        // The wait is needed because the credentials are checked by the server, so the toast comes
        // later.
        AppTestSupport.await(() -> rodo.getString(R.string.err_wrong_credentials).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(rodo).getNextStartedActivity());

        rodo.passwordField.setText("demo1234");
        rodo.submitButton.performClick();
        // The started activity is peeked inside the wait so it is still there for the
        // getNextStartedActivity check that follows.
        AppTestSupport.await(() -> shadowOf(rodo).peekNextStartedActivity() != null, 10000);
        assertEquals(MainActivity_.class.getName(), shadowOf(rodo).getNextStartedActivity().getComponent().getClassName());
        // The default passed here is true, so reading false proves the flag was written.
        assertFalse(SharedPrefsService.create(rodo).getBoolean("rodoApproval", true));
    }
}
