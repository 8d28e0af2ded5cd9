/*
 * Sets the inherited baseUrl from the readings_url string resource and the inherited context from
 * the given context in its constructor, so the instance is configured once create returns.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.fensara.biblia.R;

public final class ReadingsService extends ReadingsApiService {

    private Context rootContext;
    private Object target;

    private ReadingsService(Context context, Object target) {
        this.rootContext = context;
        this.target = target;
        this.init();
    }

    public static ReadingsService create(Context context, Object target) {
        return new ReadingsService(context, target);
    }

    private void init() {
        this.baseUrl = rootContext.getResources().getString(R.string.readings_url);
        this.context = rootContext;
    }
}
