/*
 * Shows a dialog with text-to-speech playback buttons and turns each press into a start of the TTS
 * service that carries an integer control extra. A subclass supplies the host activity, the dialog
 * helper, the title and whether the tablet layout is used; the tablet layout adds previous and
 * skip buttons. The last shown dialog is kept so that dismissDialog can close it.
 */
package app.controllers;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;
import com.rey.material.widget.ImageButton;

public abstract class TtsDialogController {
    private MaterialDialog dialog;

    private static final void onSkipClick(TtsDialogController controller, View view) {
        controller.sendSkipForward();
    }

    /**
     * Inflates the tablet or phone layout, fills in the title, wires the buttons and wraps the
     * view in a dialog from the helper; it does not show the dialog.
     */
    private MaterialDialog createDialog() {
        View view = LayoutInflater.from(getHostActivity()).inflate(isTablet() ? R.layout.dialog_tts_tablet : R.layout.dialog_tts,
                null);
        final TextView tvText = view.findViewById(R.id.tv_tts_info);
        // The view under ib_prev is wired to play and the one under ib_next to pause, as the
        // handlers below show.
        final ImageButton ibPlayPauseBtn = view.findViewById(R.id.ib_prev);
        final ImageButton ibPauseBtn = view.findViewById(R.id.ib_next);
        final ImageButton ibCloseBtn = view.findViewById(R.id.ib_close);
        String dialogTitle = getDialogTitle();
        // A null title shows as empty text.
        tvText.setText(dialogTitle != null ? dialogTitle : "");
        ibPlayPauseBtn.setOnClickListener((v) -> onPlayClick(this, v));
        ibPauseBtn.setOnClickListener((v) -> onPauseClick(this, v));
        // The close button sends control 0, stop.
        ibCloseBtn.setOnClickListener((v) -> onStopClick(this, v));
        if (isTablet()) {
            // These two views are looked up only when the tablet layout was inflated.
            final ImageButton ibPreviousBtn = view.findViewById(R.id.ib_prev_btn);
            final ImageButton ibSkipButton = view.findViewById(R.id.bt_skip);
            ibPreviousBtn.setOnClickListener((v) ->
                    onPreviousClick(this, v));
            ibSkipButton.setOnClickListener((v) ->
                    onSkipClick(this, v));
        }
        return getDialogBuilder().createViewDialog(view);
    }

    private static final void onPauseClick(TtsDialogController controller, View view) {
        controller.sendPause();
    }

    private static final void onPlayClick(TtsDialogController controller, View view) {
        MainActivityBase activity = controller.getHostActivity();
        // Play is not sent directly: the host activity receives a callback that sends control 1,
        // and the activity decides when that callback runs.
        activity.onLinkRequested(() -> requestPlayPause(controller));
    }

    private static final void requestPlayPause(TtsDialogController controller) {
        controller.sendPlayPause();
    }

    private static final void onStopClick(TtsDialogController controller, View view) {
        controller.sendStop();
    }

    private static final void onPreviousClick(TtsDialogController controller, View view) {
        controller.sendPrevious();
    }

    /**
     * Control values in use: 0 stop, 1 play, 2 pause, 3 previous, 4 skip forward.
     */
    protected final void sendPrevious() {
        TtsAndroidService_.intent(this.getHostActivity()).extra("control", 3).start();
    }

    protected final void sendStop() {
        TtsAndroidService_.intent(this.getHostActivity()).extra("control", 0).start();
    }

    protected final void sendSkipForward() {
        TtsAndroidService_.intent(this.getHostActivity()).extra("control", 4).start();
    }

    protected final void sendPause() {
        TtsAndroidService_.intent(this.getHostActivity()).extra("control", 2).start();
    }

    protected final void sendPlayPause() {
        TtsAndroidService_.intent(this.getHostActivity()).extra("control", 1).start();
    }

    /**
     * Stores the given dialog even when it is null, which makes a later dismissDialog do nothing.
     */
    public final void showDialog(MaterialDialog dialog) {
        this.dialog = dialog;
        if (dialog != null) {
            dialog.show();
        }

    }

    protected abstract DialogHelper getDialogBuilder();

    protected abstract MainActivityBase getHostActivity();

    protected abstract String getDialogTitle();

    protected abstract boolean isTablet();

    /**
     * Each call builds a new dialog and replaces the stored one; an earlier dialog is not
     * dismissed here.
     */
    public final void showDialog() {
        MaterialDialog created = this.createDialog();
        this.dialog = created;
        if (created != null) {
            created.show();
        }

    }

    /**
     * Dismisses only a dialog that is still showing; with no dialog stored, or after dismissal,
     * the call has no effect.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            Dialog current = this.dialog;
            if (current.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        }

    }
}
