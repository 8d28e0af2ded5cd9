/*
 * Builds a PrayerController whose HTML builder, theme, reader settings, dialog helper, prayer DAO,
 * request queue and API service are all created from one context and argument during construction.
 * The inherited observables and favourite listener are already initialised when init runs, because
 * superclass field initialisers run before this constructor body.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import app.biblia.db.PrayerDao;
import app.biblia.db.SettingsDao;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class PrayersController extends PrayerController {

    private Context context;


    private Object argument;


    private PrayersController(Context context, Object argument) {
        this.context = context;
        this.argument = argument;
        init();
    }

    public static PrayersController create(Context context, Object argument) {
        return new PrayersController(context, argument);
    }

    private void init() {

        contentView = DefaultHtmlPageBuilder.create(context, argument );
        styler = ThemeService.createWithExtra( context, argument );
        prayerRenderer = DefaultReaderSettings.create( context, argument );
        settings = DialogService.create( context, argument );
        prayerDao = PrayerDao.create( context, argument );
        requestQueue = SettingsDao.create( context, argument );
        api = ContextApiService.fromContextAndObject( context, argument );

        // Only a MainActivityBase context fills activity; otherwise it stays null, and playTts
        // then returns without starting speech.
        if (context instanceof MainActivityBase) {
            activity = (MainActivityBase) context;
        } else {
            Log.w("PrayersController_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
    }
}
