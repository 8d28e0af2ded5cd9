/*
 * Builds the parent service tied to an Android Context. The factory stores the context and extra
 * object, then initFields sets the inherited base URL from a string resource, a languages service
 * created from both, and the context.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.fensara.biblia.R;

public final class TwitterContextService extends TwitterService {
    private Context context_;
    private Object extra;

    private TwitterContextService(Context context, Object extra) {
        super();
        this.context_ = context;
        this.extra = extra;
        initFields();
    }


    public static TwitterContextService fromContextAndObject(Context context, Object o) {
        return new TwitterContextService(context, o);
    }

    private void initFields() {
        baseUrl = context_.getResources().getString(R.string.base_url_of_twitter);
        languagesService = DefaultLanguagesService.create(context_, extra);
        context = context_;
    }
}
