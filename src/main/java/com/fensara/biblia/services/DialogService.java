/*
 * Supplies DialogHelper's reader-settings and parental-control services from one context and
 * root-fragment pair. The activity field is filled only when the context is an Activity; with any
 * other context a warning is logged and activity is left unset.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class DialogService extends DialogHelper {

    private Context context_;
    private Object rootFragment_;

    private DialogService(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        initServices();
    }

    public static DialogService create(Context context, Object rootFragment) {
        return new DialogService(context, rootFragment);
    }

    private void initServices() {
        fontsService = DefaultReaderSettings.create(context_, rootFragment_);
        parentalControlService = ParentalControlService.create(context_, rootFragment_);

        if (context_ instanceof Activity) {
            activity = (Activity) context_;
        } else {
            Log.w("DialogService_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }
}
