/*
 * Builds an ApiService tied to an Android Context. Both factories call a private constructor that
 * stores the context and the optional extra object, then runs initFields.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.fensara.biblia.R;

public final class ContextApiService extends ApiService {
    private Context context_;
    private Object extra;

    private ContextApiService(Context context) {
        super();
        this.context_ = context;
        initFields();
    }

    private ContextApiService(Context context, Object extra) {
        super();
        this.context_ = context;
        this.extra = extra;
        initFields();
    }

    public static ContextApiService fromContext(Context context) {
        return new ContextApiService(context);
    }

    public static ContextApiService fromContextAndObject(Context context, Object o) {
        return new ContextApiService(context, o);
    }

    /**
     * Must run after context_ and extra are set, because it reads both. With the one-argument
     * factory, extra is still null when it is passed to DefaultLanguagesService.create.
     */
    private void initFields() {
        baseUrl = context_.getResources().getString(R.string.base_url_of_api);
        languagesService = DefaultLanguagesService.create(context_, extra);
        context = context_;
    }
}
