/*
 * A concrete share service built from a context and an owner. Its own private context field hides
 * the base one, so the constructor copies the context into the inherited field that shareSaint and
 * shareVerses read.
 */
package com.fensara.biblia.services;

import android.content.Context;

public final class ShareService extends BaseShareService {
    // Injects
    private Context context;
    private Object owner;

    private ShareService(final Context context, final Object owner) {
        this.context = context;
        this.owner = owner;
        this.initContext();
    }

    public static ShareService create(final Context context, final Object owner) {
        return new ShareService(context, owner);
    }

    private void initContext() {
        super.context = this.context;
    }
}
