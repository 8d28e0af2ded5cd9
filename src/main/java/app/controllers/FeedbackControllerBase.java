/*
 * Composes a feedback email and hands it to an email app chosen by the user. The subclass fills
 * subjects, activity and userService before use. selectedSubject holds the index of the chosen
 * subject. sendFeedback builds the subject and a body with device details, plus user details when
 * given, then starts a chooser. If no app can take the message, it shows a dialog instead.
 */
package app.controllers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.observable.ObservableValue;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.DialogHelper;

public abstract class FeedbackControllerBase {
    public String[] subjects;
    public ObservableValue selectedSubject = new ObservableValue();
    MaterialDialog dialog;
    Activity activity;
    DialogHelper userService;
    final String[] recipients = new String[]{
            "feedback@support.example"
    };

    /**
     * Index 0 selects the first entry of subjects.
     */
    public void resetSubject() {
        selectedSubject.setValue(0);
    }

    public void sendFeedback(String feedback, UserData userData) {
        // selectedSubject must hold an Integer within the bounds of subjects; for example, a value
        // of 2 picks the third subject, which follows the localized prefix and a space.
        String subject = this.activity.getString(R.string.feedback_subject_prefix) + " " + this.subjects[(Integer) selectedSubject.getValue()];
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        String plainTextEmail = feedback + "\n\n" + this.activity.getString(R.string.feedback_device_info) + "\n\n" + this.activity.getString(R.string.feedback_platform_label) + " Android\n"
                + this.activity.getString(R.string.feedback_os_version_label) + " " + Build.VERSION.RELEASE + "\n" + this.activity.getString(R.string.feedback_device_label) + " " + model + "\n" + this.activity.getString(R.string.feedback_app_version_label) + " " + "3.0.84" + "\n";
        // With null user data the body ends at the app version line; otherwise name and email
        // lines are appended.
        if (userData != null) {
            plainTextEmail = (plainTextEmail + this.activity.getString(R.string.feedback_user_label) + " " + userData.getFirstName() + " " + userData.getLastName() + "\n" + this.activity.getString(R.string.feedback_email_label) + " " + userData.getEmail() + "\n");
        }
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        // A SENDTO intent with a bare mailto: URI matches only apps that handle email, while the
        // recipients, subject and body travel as extras.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra("android.intent.extra.EMAIL", this.recipients);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", plainTextEmail);
        // The intent is only started when at least one activity can handle it, so startActivity is
        // not called when nothing matches.
        boolean isIntentSafe = this.activity.getPackageManager().queryIntentActivities(emailIntent, 0).size() > 0;
        if (isIntentSafe) {
            Activity activity = this.activity;
            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.feedback_chooser_title)));
            return;
        }
        // Fallback when no email app is installed: the stored dialog tells the user that mail
        // cannot be sent.
        this.dialog = this.userService.createTitledMessageDialog(this.activity.getString(R.string.feedback_no_mail_title), this.activity.getString(R.string.feedback_no_mail_message));
        this.dialog.show();
    }
}
