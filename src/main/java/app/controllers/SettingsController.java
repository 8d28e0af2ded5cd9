/*
 * Creates the settings screen controller and injects every service the inherited base reads. These
 * cover theme and screen options, marker color, dialogs, reader font settings, languages, shared
 * preferences, parental control, translation syncing and the API. Each is built from the same
 * context and argument. All are assigned in the constructor, so they exist before the base init
 * runs. The host activity is set only when the context is a MainActivityBase.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DefaultMarkerService;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ParentalControlService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class SettingsController extends SettingsControllerBase {
    private Context context;

    private Object arg;

    private SettingsController(Context context, Object arg) {
        this.context = context;
        this.arg = arg;
        initDependencies();
    }

    public static SettingsController create(Context context, Object arg) {
        return new SettingsController(context, arg);
    }

    private void initDependencies() {
        this.settingsService = ThemeService.createWithExtra(context, arg);
        this.notificationService = DefaultMarkerService.create(context, arg);
        this.userService = DialogService.create(context, arg);
        this.fontService = DefaultReaderSettings.create(context, arg);
        this.languagesService = DefaultLanguagesService.create(context, arg);
        this.preferences = SharedPrefsService.createWithTarget(context, arg);
        this.userDataService = ParentalControlService.create(context, arg);
        // The sync service is a controller from this package, built with the same context and
        // argument as the services.
        this.syncService = TranslationsController.create(context, arg);
        this.apiService = ContextApiService.fromContextAndObject(context, arg);
        // The base init uses activity to build the alarm intent, read strings and obtain the alarm
        // service; with any other kind of context it stays null and only a warning is logged.
        if (context instanceof MainActivityBase) {
            this.activity = (MainActivityBase)this.context;
        } else {
            Log.w("SettingsController_", "Due to Context class "
                    + this.context.getClass().getSimpleName()
                    + ", the @RootContext MainActivity won't be populated");
        }
    }
}
