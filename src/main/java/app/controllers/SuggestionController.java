/*
 * Prepares the feedback controller by loading the localized list of email subjects and a dialog
 * service, and by using the context as the host activity when it is an Activity. The inherited
 * sendFeedback turns the subject index into a subject line, launches the email chooser through
 * activity, and shows its no-mail dialog through userService.
 */
package app.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;

public final class SuggestionController extends FeedbackControllerBase {
    private Context context;

    private Object argument;

    private SuggestionController(Context context, Object argument) {
        this.context = context;
        this.argument = argument;
        initDependencies();
    }

    public static SuggestionController create(Context context, Object argument) {
        return new SuggestionController(context, argument);
    }

    private void initDependencies() {
        Resources res = this.context.getResources();
        // The selectedSubject index in the base class picks from this array, in resource order.
        this.subjects = res.getStringArray(R.array.feedback_subjects);
        this.userService = DialogService.create(context, argument);
        // sendFeedback reads strings and starts the chooser through activity, so with any other
        // kind of context activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity)this.context;
        } else {
            Log.w("SuggestionController_", "Due to Context class "
                    + this.context.getClass().getSimpleName()
                    + ", the @RootContext Activity won't be populated");
        }
    }
}
