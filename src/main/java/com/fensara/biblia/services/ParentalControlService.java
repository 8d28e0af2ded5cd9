/*
 * Concrete ParentalControl whose store is a SharedPrefsService built from the given context and
 * target in the constructor, so the PIN methods work as soon as create returns.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class ParentalControlService extends ParentalControl {

    private Context context;
    private Object target;

    private ParentalControlService(Context context, Object target) {
        this.context = context;
        this.target = target;
        this.initStore();
    }

    public static ParentalControlService create(Context context, Object target) {
        return new ParentalControlService(context, target);
    }

    private void initStore() {
        this.store = SharedPrefsService.createWithTarget(this.context, this.target);
    }
}
