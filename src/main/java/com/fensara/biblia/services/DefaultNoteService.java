/*
 * Wires a note service by filling the inherited DAOs, request queue, API service and context from
 * one context and source, then fetching the user API.
 */
package com.fensara.biblia.services;

import android.content.Context;

import app.biblia.db.ChapterRepository;
import app.biblia.db.NoteDao;
import app.biblia.db.SettingsDao;

public final class DefaultNoteService extends NoteService {

    private Context context;

    private Object source;

    private DefaultNoteService(Context context, Object source) {

        this.context = context;
        this.source = source;
        initDependencies();

    }

    public static DefaultNoteService create(Context context, Object source)
    {
    	return new DefaultNoteService(context, source);
    }

    private void initDependencies()
    {
        this.verseDao = ChapterRepository.create(context, this.source);
        this.syncQueue = SettingsDao.create(context, this.source);
        this.noteDao = NoteDao.create(context, this.source);
        this.api = ContextApiService.fromContextAndObject(context, this.source);
        // The local field shadows the inherited one, so super is needed to give NoteService its
        // context.
        super.context = context;
        // Must follow the api assignment, since initApi asks api for the user API.
        initApi();
    }
}
