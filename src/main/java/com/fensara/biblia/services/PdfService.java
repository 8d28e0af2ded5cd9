/*
 * Creates a PdfDownloader that keeps the context as its activity when the context is an Activity;
 * otherwise it logs a warning and leaves the activity unset.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import callbacks.PdfCallback;

import com.fensara.biblia.models.Extra;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the download from PdfDownloader on a BackgroundExecutor task, not on the caller's thread.
 */
public final class PdfService extends PdfDownloader {

    private Context context;
    private Object target;

    private PdfService(Context context, Object target) {
        this.context = context;
        this.target = target;
        this.resolveActivity();
    }

    public static PdfService create(Context context, Object target) {
        return new PdfService(context, target);
    }

    private void resolveActivity() {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else {
            Log.w("PDFService_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    @Override
    public void downloadPdf(final Activity activity, final Extra extra, final PdfCallback callback) {

        // The task runs with no delay, so downloadPdf returns at once while the inherited method,
        // with its blocking read and UI-thread callbacks, runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PdfService.super.downloadPdf(activity, extra, callback);
                } catch (Throwable e) {
                    // Any exception, unchecked ones included, goes to the default uncaught handler
                    // for the worker thread, so it is reported the same way a crash there would
                    // be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
