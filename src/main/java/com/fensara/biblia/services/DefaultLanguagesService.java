/*
 * Creates a languages service whose inherited preferences field is filled during construction with
 * a shared-preferences store built from the given context and source.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class DefaultLanguagesService extends LanguagesService {

    private Context context;

    private Object source;

    private DefaultLanguagesService(Context context, Object source) {
        this.context = context;
        this.source = source;
        initLanguages();
    }

    public static DefaultLanguagesService create(Context context, Object source)
    {
    	return new DefaultLanguagesService(context, source);
    }

    private void initLanguages()
    {
        // Runs from the constructor, so preferences is set before any caller can use the instance.
        preferences = SharedPrefsService.createWithTarget(context, source);
    }
}
