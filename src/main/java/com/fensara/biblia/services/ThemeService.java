/*
 * Fills ThemeServiceBase with a preferences store built from the context and the optional root
 * fragment, and records the context as the activity when it is one. Both factories finish in
 * initialize, which reads rootFragment, so the two-argument constructor sets that field first.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ThemeService extends ThemeServiceBase {

    private Context context;

    private Object rootFragment;

    private ThemeService(Context context) {
        this.context = context;
        initialize();
    }

    public static ThemeService create(Context context) {
        return new ThemeService(context);
    }

    public static ThemeService createWithExtra(Context context, Object rootFragment) {
        return new ThemeService(context, rootFragment);
    }

    private void initialize() {
        settings = SharedPrefsService.createWithTarget(context, rootFragment);
        // The window and theme methods of the base class use activity, so they need an Activity
        // context.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("ThemeService_", "Due to Context class " + context
                    .getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    private ThemeService(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        initialize();
    }
}
