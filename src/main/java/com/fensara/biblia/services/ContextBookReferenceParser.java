/*
 * A concrete reference parser that fills the inherited chapterRepository, from a ChapterRepository
 * made for the given context and owner, while it is being constructed. parseChapter can therefore
 * be used right after create returns.
 */
package com.fensara.biblia.services;

import android.content.Context;

import app.biblia.db.ChapterRepository;

public final class ContextBookReferenceParser extends BookReferenceParser {
    // Injects
    private Context context;
    private Object owner;

    private ContextBookReferenceParser(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        this.initRepository();
    }

    public static ContextBookReferenceParser create(final Context context, final Object owner) {
        return new ContextBookReferenceParser(context, owner);
    }

    private void initRepository() {
        this.chapterRepository = ChapterRepository.create(this.context, this.owner);
    }
}
