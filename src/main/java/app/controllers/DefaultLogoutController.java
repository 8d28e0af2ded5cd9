/*
 * Creates a logout controller and fills its stores and sync service from one context and extra
 * object: settings, notes, markers, favourite verses, prayers and the synchronization service,
 * plus the context used when the token is cleared.
 */
package app.controllers;

import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.NoteDao;
import app.biblia.db.PrayerDao;
import app.biblia.db.SettingsDao;

import android.content.Context;

import com.fensara.biblia.services.SynchronizationService;

public final class DefaultLogoutController extends LogoutController {
    private Context appContext;
    private Object source;

    /**
     * Private, so create is the only way in, and every field is set before it returns.
     */
    private DefaultLogoutController(Context context, Object extra) {
        appContext = context;
        source = extra;
        initServices();
    }

    public static DefaultLogoutController create(Context context, Object extra) {
        return new DefaultLogoutController(context, extra);
    }

    private void initServices() {
        session = SettingsDao.create(appContext, source);
        pageStore = NoteDao.create(appContext, source);
        verseStore = MarkerDao.create(appContext, source);
        chapterStore = FavouriteVersesRepository.create(appContext, source);
        bookStore = PrayerDao.create(appContext, source);
        taskQueue = SynchronizationService.createWithExtra(appContext, source);
        context = appContext;
    }
}
