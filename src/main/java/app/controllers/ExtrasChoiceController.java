/*
 * Creates an extras controller wired to the API, feedback, PDF download and dialog services, all
 * built from one context and extra object. The activity is set only when that context is an
 * Activity; otherwise a warning is logged and the activity stays null.
 */
package app.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.PdfService;

public final class ExtrasChoiceController extends ExtrasController {
    private Context context;
    private Object source;

    private ExtrasChoiceController(Context context, Object extra) {
        this.context = context;
        source = extra;
        initServices();
    }

    public static ExtrasChoiceController create(Context context, Object extra) {
        return new ExtrasChoiceController(context, extra);
    }

    /**
     * Runs inside the constructor, so all services exist before create returns.
     */
    private void initServices() {
        apiService = ContextApiService.fromContextAndObject(context, source);
        progress = FeedbackService.create(context, source);
        extrasDownloader = PdfService.create(context, source);
        dialogFactory = DialogService.create(context, source);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("ExtrasChoiceController_", "Due to Context class " + context.getClass().getSimpleName()
                    + ", the @RootContext Activity won't be populated");
        }
    }
}
