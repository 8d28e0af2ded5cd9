/*
 * Creates reader settings whose inherited store is filled during construction with a
 * shared-preferences store built from the given context and source, so every getter and setter can
 * use it.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class DefaultReaderSettings extends ReaderSettings {


    private Context context;

    private Object source;

    private DefaultReaderSettings(Context context, Object source) {
        this.context = context;
        this.source = source;
        this.initPreferences();

    }

    public static DefaultReaderSettings create(Context context, Object source)
    {
    	return new DefaultReaderSettings(context, source);
    }

    private void initPreferences()
    {
        this.store = SharedPrefsService.createWithTarget(context, source);    
    }
}
