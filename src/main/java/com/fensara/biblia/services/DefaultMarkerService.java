/*
 * Wires a marker service by filling its inherited dependencies from one context and source:
 * request queue, preferences, marker and chapter DAOs, API service and context. It then loads the
 * marker colors and login state.
 */
package com.fensara.biblia.services;

import app.biblia.db.ChapterRepository;
import app.biblia.db.MarkerDao;
import app.biblia.db.SettingsDao;

import android.content.Context;

public final class DefaultMarkerService extends MarkerService {

    private Context appContext;

    private Object source;

    private DefaultMarkerService(Context appContext, Object source) {

        this.appContext = appContext;
        this.source = source;
        this.initServices();
    }

    public static DefaultMarkerService create(Context context, Object source)
    {
    	return new DefaultMarkerService(context, source);
    }

    private void initServices()
    {
        localDb = SettingsDao.create(this.appContext, this.source);
        preferences = SharedPrefsService.createWithTarget(this.appContext, this.source);
        markerDao = MarkerDao.create(this.appContext, this.source);
        verseDao = ChapterRepository.create(this.appContext, this.source);
        api = ContextApiService.fromContextAndObject(this.appContext, this.source);
        // The inherited context must be set before loadColors, which reads the color strings
        // through it and asks api whether the user is logged in.
        context = this.appContext;
        loadColors();
    }
}
