package app.controllers;

import app.biblia.db.PrayerDao;
import app.biblia.db.PrayerTypeDao;
import app.biblia.db.SettingsDao;

import android.content.Context;

import com.fensara.biblia.services.ContextApiService;

/**
 * Fills the base controller's collaborators from the given context and source; getInstance is the
 * only way to build one.
 */
public final class FavouritesController extends FavouritesBaseController {

    private Context context;

    private Object source;

    private FavouritesController(Context context, Object source) {
        this.context = context;
        this.source = source;
        init();
    }

    public static FavouritesController getInstance(Context context, Object source) {
        return new FavouritesController(context, source);
    }

    /**
     * All four fields must be set here, because every base-class method reads them without a null
     * check.
     */
    private void init() {
        favouriteDao = PrayerDao.create(context, source );
        prayerDao = PrayerTypeDao.create(context, source);
        api = ContextApiService.fromContextAndObject(context, source);
        requestQueue = SettingsDao.create(context, source);
    }
}
