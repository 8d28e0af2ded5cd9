/*
 * Configures a service by reading the backend URL from string resources into the inherited baseUrl
 * and storing the context on the inherited context field. The two factories differ only in whether
 * a source object is also kept.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.fensara.biblia.R;

public final class StringResourceService extends GravatarService {

    private Context appContext;

    private Object source;

    private StringResourceService(Context context) {
        this.appContext = context;
        this.initResources();

    }

    private StringResourceService(Context context, Object source) {
        this.appContext = context;
        this.source = source;
        this.initResources();

    }

    public static StringResourceService create(Context context)
    {
    	return new StringResourceService(context);
    }

    public static StringResourceService create(Context context, Object source)
    {
    	return new StringResourceService(context, source);
    }

    private void initResources()
    {
        this.baseUrl = appContext.getResources().getString(R.string.backend_url);  
        this.context = appContext;        
    }
}
