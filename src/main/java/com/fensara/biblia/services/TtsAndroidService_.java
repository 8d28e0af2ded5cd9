/*
 * A TtsPlaybackService that fills its own notification manager, Bible repository and settings
 * before the parent's onCreate runs. It also provides a builder for intents that start this
 * service.
 */
package com.fensara.biblia.services;

import app.biblia.db.BibleRepository;

import android.app.NotificationManager;
import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class TtsAndroidService_
        extends TtsPlaybackService
{

    private void injectDependencies() {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        database = BibleRepository.create(this, null);
        settings = SharedPrefsService.createWithTarget(this, null);
    }

    @Override
    public void onCreate() {
        // Must come before super.onCreate so that the parent already sees the injected fields.
        injectDependencies();
        super.onCreate();
    }

    public static TtsServiceIntentBuilder intent(Context context) {
        return new TtsServiceIntentBuilder(context);
    }

    public static class TtsServiceIntentBuilder
            extends ServiceIntentBuilder<TtsServiceIntentBuilder>
    {


        public TtsServiceIntentBuilder(Context context) {
            super(context, TtsAndroidService_.class);
        }
    }

}
