/*
 * Tests the feedback screen opened from the drawer. write opens the screen and fills in the
 * message. The first test registers a mail activity and checks the chooser intent that sending
 * builds. The second registers none and checks the dialog shown instead. Whether an activity for
 * mailto exists decides which path the send button takes.
 */
package fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.startMain;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * Feedback from the drawer: a subject, a message, and the e-mail it becomes, or a message when no
 * e-mail app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSuggestionFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * Opens the screen through ReadingFragmentTest.openFromDrawer with the drawer item and the
     * fragment's tag, then sets the message text directly.
     */
    private static UserSuggestionFragment write(MainActivity_ main, String message) throws Exception {
        UserSuggestionFragment suggestion = openFromDrawer(main, R.id.nav_fragment_suggestions, "suggestion_fragment", UserSuggestionFragment.class);
        ((EditText) suggestion.getView().findViewById(R.id.suggestion_text)).setText(message);
        return suggestion;
    }

    @Test
    public void sendsTheMessageByEMailWithTheChosenSubject() throws Exception {
        MainActivity_ main = startMain();
        // An activity that accepts ACTION_SENDTO with the mailto scheme makes sending start a
        // chooser rather than the no-mail dialog.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        // The activity is added to the package manager first and is then given the filter.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);

        UserSuggestionFragment suggestion = write(main, "Dziękuję za aplikację");
        String[] subjects = main.getResources().getStringArray(R.array.feedback_subjects);
        assertEquals(main.getString(R.string.title_suggestions), main.getSupportActionBar().getTitle().toString());
        // Before any choice, the subject shows the first entry of feedback_subjects.
        assertEquals(subjects[0], suggestion.subjectText.getText().toString());
        suggestion.getView().findViewById(R.id.suggestion_subject).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.selection_list);
        // Builds the view of the fourth row and clicks it, then confirms with the positive button.
        // The subject must then read subjects[3].
        list.getAdapter().getView(3, null, list).performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals(subjects[3], suggestion.subjectText.getText().toString());

        suggestion.getView().findViewById(R.id.suggestion_send).performClick();
        // The next started activity is the chooser, and its EXTRA_INTENT holds the mail intent
        // itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"feedback@support.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the prefix string, a space, and the chosen subject.
        assertEquals(main.getString(R.string.feedback_subject_prefix) + " " + subjects[3], email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the message, a blank line and the device-info heading, and it
        // contains the app-version label followed by a space and the version.
        assertTrue(text, text.startsWith("Dziękuję za aplikację\n\n" + main.getString(R.string.feedback_device_info)));
        assertTrue(text, text.contains(main.getString(R.string.feedback_app_version_label) + " 3.0.84"));
    }

    @Test
    public void withoutAnEMailAppTheUserIsTold() throws Exception {
        MainActivity_ main = startMain();
        // No mail activity is registered in this test, so sending shows a dialog and starts
        // nothing.
        write(main, "Hello").getView().findViewById(R.id.suggestion_send).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.feedback_no_mail_message),
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
    }
}
