/*
 * Covers the drawer's account card and the profile edit it leads to. openProfileFromAccountCard
 * starts the main screen, waits for the drawer header to become an AccountCardView, checks the
 * name and e-mail shown, taps edit, and builds the profile screen from the intent that was
 * started; CredentialsActivityTest reuses it. The test checks the fields loaded from the server,
 * rejects a birth year of 1850 without navigating, then saves a new first name, year and gender
 * and reads them back through the user API.
 */
package com.fensara.biblia.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.AccountCardView;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * The drawer's account card of a signed-in user, and the profile screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** The profile screen as the account card in the main screen's drawer opens it, for the account signed in. */
    public static EditProfileActivity_ openProfileFromAccountCard(String email) throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        NavigationView drawer = main.findViewById(R.id.activity_main_nav_view);
        // The header only turns into an account card once the user's data has loaded, so it has to
        // be awaited.
        AppTestSupport.await(() -> drawer.getHeaderView(0) instanceof AccountCardView, 10000);
        View card = drawer.getHeaderView(0);
        assertEquals("Jan Kowalski", ((TextView) card.findViewById(R.id.username_text)).getText().toString());
        // The e-mail on the card must be the one passed in, which ties the card to the account
        // that signed in.
        assertEquals(email, ((TextView) card.findViewById(R.id.email_text)).getText().toString());
        card.findViewById(R.id.edit_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity_.class.getName(), next.getComponent().getClassName());
        // The profile is built from the started intent so it receives whatever extras the card put
        // there.
        return Robolectric.buildActivity(EditProfileActivity_.class, next).setup().get();
    }

    @Test
    public void editsTheProfileFromTheAccountCard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn("profile@example.com", "secret12");
        EditProfileActivity_ profile = openProfileFromAccountCard("profile@example.com");
        // These values come from the server's profile for the account, not from the form.
        assertEquals("1985", profile.birthYearEditText.getText().toString());
        assertTrue(profile.maleRadioButton.isChecked());

        profile.birthYearEditText.setText("1850");
        // The helper text is set as soon as the text changes, before any tap.
        assertEquals(profile.getString(R.string.hint_birth_year_invalid), profile.birthYearEditText.getHelper().toString());
        profile.secondaryButton.performClick();
        // With an invalid year, the save tap starts nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());

        profile.firstNameEditText.setText("Janek");
        profile.birthYearEditText.setText("1986");
        profile.femaleRadioButton.setChecked(true);
        profile.secondaryButton.performClick();
        AppTestSupport.await(() -> shadowOf(profile).peekNextStartedActivity() != null, 10000);
        // A successful save restarts the splash screen.
        assertEquals(SplashScreenActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        UserData saved = ContextApiService.fromContext(app).userApi().getUserData().execute().body();
        assertEquals("Janek", saved.getFirstName());
        assertEquals(1986, saved.getBirthYear());
        assertTrue(saved.isFemale());
        // Saving the profile leaves the sign-in token stored.
        assertTrue(Token.isSaved(app));
    }
}
