/*
 * Shows and hides a blocking progress dialog, an in-layout progress view and the thank-you info
 * dialogs, all on the activity set by a subclass. Each show path locks the activity with
 * ActivityLock and each hide path unlocks it, so every show has to be paired with a hide.
 */
package com.fensara.biblia.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fensara.biblia.R;
import com.rey.material.widget.ProgressView;

import utils.ActivityLock;

public abstract class ProgressDialogService {

    Activity activity;

    DialogHelper dialogService;

    Dialog progressDialog;

    private void hideProgressDialog() {
        ActivityLock.unlock(activity);
        progressDialog.dismiss();
    }

    // Hides the progress dialog on the UI thread if it is currently showing
    public void dismissDialogOnUiThread() {
        // Does nothing when no dialog exists or it is already hidden, so the unlock only happens
        // for a dialog that is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            activity.runOnUiThread(
                    () -> hideProgressDialog()
            );
        }
    }

    public void hideProgressView() {
        ActivityLock.unlock(activity);
        activity.findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    /**
     * True whenever an active network exists, without checking whether it is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    // Returns the Viewgroup containing the Progress-indicator
    public ViewGroup showProgressDialog() {
        // The dialog cannot be cancelled, so it stays up until dismissDialogOnUiThread. It is
        // shown only while the activity is alive, but the lock is taken in either case.
        dismissDialogOnUiThread();
        ActivityLock.lock(activity);
        progressDialog = new Dialog(activity, R.style.Theme_Material_Light_Dialog_MinWidth);
        ViewGroup content = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null, false);
        progressDialog.setContentView(content);
        progressDialog.setCancelable(false);
        if (!activity.isFinishing() && !activity.isDestroyed())
            progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.dimAmount = 0.8f;
            progressDialog.getWindow().setAttributes(params);
        }
        return content;
    }

    public void showInfoDialog() {
        // Shown only while the activity window has focus; otherwise the dialog is skipped, not
        // deferred.
        if (activity.hasWindowFocus()) {
            dialogService.createInfoDialog(
                    activity.getString(R.string.thank_you),
                    activity.getString(R.string.comment_posted)
            ).show();
        }
    }

    public void showInfoDialogWithAction(Runnable action) {
        if (activity.hasWindowFocus()) {
            dialogService.createDismissableInfoDialog(
                    activity.getString(R.string.thank_you),
                    activity.getString(R.string.comment_posted),
                    action
            ).show();
        }
    }

    /**
     * Locks the activity and raises the layout's progressView above its siblings; hideProgressView
     * hides the view and unlocks again.
     */
    public void showProgressView() {
        ActivityLock.lock(activity);
        ProgressView progressView = (ProgressView) activity.findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);
        progressView.bringToFront();
    }
}
