/*
 * Gives ProgressDialogService a DialogService and the activity, both derived from a context.
 * getInstance_ leaves the root fragment null and passes that null on to DialogService.create,
 * while create passes the caller's fragment. As in DialogService, a context that is not an
 * Activity only logs a warning and leaves activity unset.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FeedbackService extends ProgressDialogService {
    private Context context_;
    private Object rootFragment_;

    private FeedbackService(Context context) {
        this.context_ = context;
        initServices();
    }

    public static FeedbackService getInstance_(Context context) {
        return new FeedbackService(context);
    }

    public static FeedbackService create(Context context, Object rootFragment) {
        return new FeedbackService(context, rootFragment);
    }

    private void initServices() {
        dialogService = DialogService.create(context_, rootFragment_);

        if (context_ instanceof Activity) {
            activity = (Activity) context_;
        } else {
            Log.w("FeedbackService_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    private FeedbackService(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        initServices();
    }
}
