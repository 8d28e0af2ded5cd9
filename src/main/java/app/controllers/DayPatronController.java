/*
 * Builds the daily-saint reading controller and wires every service the inherited base uses: the
 * API client, dialogs, progress views, the HTML page builder, theme colors and reader font
 * settings. Each service is created from the same context and argument passed to create. All of
 * them are assigned inside the constructor, before the caller can reach start. The host activity
 * is filled in only when the context is a MainActivityBase.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class DayPatronController extends SaintControllerBase {
    private Context context;

    private Object argument;

    private DayPatronController(Context context, Object argument) {
        this.context = context;
        this.argument = argument;
        initDependencies();
    }

    public static DayPatronController create(Context context, Object argument) {
        return new DayPatronController(context, argument);
    }

    private void initDependencies() {
        this.api = ContextApiService.fromContextAndObject(context, argument);
        this.settingsService = DialogService.create(context, argument);
        this.progressService = FeedbackService.create(context, argument);
        this.pageBuilder = DefaultHtmlPageBuilder.create(context, argument);
        this.themeService = ThemeService.createWithExtra(context, argument);
        this.fontService = DefaultReaderSettings.create(context, argument);
        // The inherited getHostActivity returns this field, so with any other kind of context it
        // stays null and only a warning is logged.
        if (context instanceof MainActivityBase) {
            this.activity = (MainActivityBase)this.context;
        } else {
            Log.w("DayPatronController_", "Due to Context class "
                    + this.context.getClass().getSimpleName()
                    + ", the @RootContext MainActivity won't be populated");
        }
    }
}
