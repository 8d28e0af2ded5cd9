/*
 * Creates an extras controller whose five services are all made from the same context and host.
 * Its activity is set when the context is a main activity. All setup happens inside the
 * constructor, so a controller returned by create is complete and needs no later init call.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

/**
 * Wires AbstractExtrasController to its concrete services through the create() factory; the
 * constructor is private.
 */
public final class DefaultExtrasController
        extends AbstractExtrasController
{
    /**
     * Both values are kept only so initialize() can pass them to the service factories.
     */
    private Context context;
    private Object host;

    private DefaultExtrasController(Context context, Object host)
    {
        this.context = context;
        this.host = host;
        // initialize must run after both fields are set, because every factory call reads them.
        initialize();
    }

    /**
     * Get a new DefaultExtrasController instance.
     * @param context
     * @param host
     * @return A new DefaultExtrasController instance.
     */
    public static DefaultExtrasController create(Context context, Object host)
    {
        return new DefaultExtrasController(context, host);
    }

    /**
     * Every service is created here. activity is assigned only when the context is a
     * MainActivityBase, otherwise it stays null and a warning is logged.
     */
    private void initialize()
    {
        webRenderer = DefaultHtmlPageBuilder.create(context, host);
        settings = ThemeService.createWithExtra(context, host);
        service = DefaultReaderSettings.create(context, host);
        dataService = DialogService.create(context, host);
        progress = FeedbackService.create(context, host);
        if (context instanceof MainActivityBase) {
            activity = (MainActivityBase)context;
        } else {
            // The services above are created either way; only activity is left unset.
            Log.w("ExtrasController_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
    }
}
