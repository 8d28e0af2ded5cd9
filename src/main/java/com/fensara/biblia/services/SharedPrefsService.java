/*
 * PrefsStore whose context is copied from the constructor argument, so every read and write works
 * right after either factory returns. createWithTarget also keeps the target, while create leaves
 * it null.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class SharedPrefsService extends PrefsStore {

    private Context rootContext;
    private Object target;

    private SharedPrefsService(Context context) {
        this.rootContext = context;
        this.initStore();
    }

    public static SharedPrefsService create(Context context) {
        return new SharedPrefsService(context);
    }

    public static SharedPrefsService createWithTarget(Context context, Object target) {
        return new SharedPrefsService(context, target);
    }

    private void initStore() {
        this.context = rootContext;
    }

    private SharedPrefsService(Context context, Object target) {
        this.rootContext = context;
        this.target = target;
        this.initStore();
    }
}
