/*
 * Shows the comment for one day in a WebView inside a scroll view, with an options bar for
 * text-to-speech and font settings. setupViews connects everything: the controller's htmlContent
 * feeds the WebView, and its hasError value shows or hides a message dialog. It then starts
 * loading for date and wires the options bar, so date and the injected fields must be set before
 * it runs. Closing the dialog in an error state leaves the screen. The scroll offset is kept
 * across pause and saved instance state, and is applied again after the first layout.
 */
package fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Comment;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.CommentOptionsBar_;

import java.util.Date;

import callbacks.DrawerActivity;

import app.controllers.CommentControllerBase;
import app.controllers.FontSizeControllerBase;

import com.afollestad.materialdialogs.MaterialDialog;

import app.observable.ObservableValue;

public class CommentFragment extends ZoomableFragment {
    WebView webView;
    CommentControllerBase viewModel;
    CommentOptionsBar_ optionsBar;
    MaterialDialog progressDialog;
    CustomNestedScrollView scrollView;
    DialogHelper dataService;
    /**
     * The day passed to viewModel.load in setupViews; null if no date was supplied.
     */
    Date date;
    FirebaseAnalytics analytics;
    /**
     * Text of the last comment sent to the speech service, so the same comment is not sent twice
     * in a row.
     */
    private String lastText;
    /**
     * Vertical scroll position in pixels; filled from the saved bundle in onCreate and from the
     * scroll view in onPause, and applied again after layout.
     */
    int scrollOffset = 0;

    /**
     * The dialog follows hasError and not a loading flag: it is shown when hasError becomes true
     * and dismissed when it becomes false.
     */
    private void setupProgressDialog() {
        progressDialog = dataService.createMessageDialog(getString(R.string.loading_comments));
        progressDialog.setOnCancelListener(this::onProgressCancelled);
        progressDialog.setOnDismissListener(this::onProgressDismissed);
        // A cancel goes back and then dismisses the dialog with hasError cleared, so closing the
        // dialog leaves this screen once either way.
        viewModel.hasError.addListener(this::updateProgress);
    }

    private void showHtml(ObservableValue<? extends String> observable, String value) {
        String html = value;
        // The base URL lets relative links in the comment HTML resolve against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
    }

    private void onProgressCancelled(DialogInterface result) {
        viewModel.hasError.setValue(false);
        goBack();
    }

    private void onProgressDismissed(DialogInterface result) {
        if (Boolean.TRUE.equals(viewModel.hasError.getValue())) {
            goBack();
        }
    }

    private void updateProgress(ObservableValue<? extends Boolean> observable, Boolean value) {
        // Dismiss is only called when the dialog is showing, so a false value with no dialog open
        // does nothing.
        if(value) {progressDialog.show();}
        else if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Speech is started before the dialogs are swapped, and the dialog swap is skipped if the
     * fragment is no longer attached.
     */
    private void onTtsClicked(View result) {
        startTts();
        if(isAdded()) {
            viewModel.dismissDialog();
            viewModel.showDialog();}
    }

    private void onFontClicked(View result) {
        if(isAdded()) {
            viewModel.dismissDialog();
            // The font dialog gets the controller's previous, next and today flags, so its
            // navigation matches the current comment.
            viewModel.showDialog(
                dataService.createFontSettingsDialog(
                    viewModel.hasPrevious, viewModel.hasNext, viewModel.hasToday));
        }
    }

    private void goBack() {
        Activity activity = getActivity();
        // Without an activity (fragment detached) there is nothing to go back from, so the call is
        // skipped.
        if(activity == null) return;
        activity.onBackPressed();
    }

    private void startTts() {
        if(viewModel != null) {
            Comment c = viewModel.getComment();
            if(c != null) {
                // A new speech request is only sent when the text changed; tapping twice on the
                // same comment sends one intent.
                if(lastText == null || !lastText.equals(c.getText())) {
                    lastText = c.getText();
                    TtsAndroidService_.intent(getActivity()).extra("TTSDATA", new TTSData(5, 0, 0, c.getText(), c.getTitle())).start();
                }
            }
        }
    }

    /**
     * Must run after webView and scrollView are bound, because every later step uses them.
     */
    public void setupViews() {
        setupGestureDetector();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The listener is added before load(date) so HTML produced by the load reaches the
        // WebView.
        viewModel.htmlContent.addListener(this::showHtml);
        webView.setBackgroundColor(Color.TRANSPARENT);
        setupProgressDialog();
        // The progress dialog is set up first, so an error reported during this load already shows
        // the dialog.
        viewModel.load(date);
        setupOptionsBar();

        // Restore the stored scroll position once scrollView is laid out
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollView != null) {
                    // Posting delays the scroll until the current layout pass has finished.
                    // Removing the listener makes the restore happen once, so later layouts do not
                    // jump back to the old offset.
                    scrollView.post(this::restoreScroll);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

            private void restoreScroll() {
                if (scrollView != null) {
                    scrollView.scrollTo(0, scrollOffset);
                }
            }
        });
    }

    void setupOptionsBar() {
        optionsBar =
        (CommentOptionsBar_) getActivity().findViewById(R.id.comment_scroll_options_bar);
        optionsBar.getTtsImageView().setOnClickListener(this::onTtsClicked);
        optionsBar.getFontImageView().setOnClickListener(this::onFontClicked);
    }

    // region implements lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Default 0 means a fresh start at the top.
            scrollOffset = savedInstanceState.getInt("scroll_offset", 0);  // restore the scroll offset
        }

        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "comment_fragment");
        analytics.logEvent("comment_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideViewAndDisableScroll(R.id.comment_scroll_options_bar);
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
        // Read on pause so that both a later resume and onSaveInstanceState use the last position.
        scrollOffset = scrollView.getScrollY();  // store the scroll offset
        viewModel.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewAndEnableScroll(R.id.comment_scroll_options_bar);
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
    }
    // end region

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("scroll_offset", scrollOffset);  // save the scroll offset
    }

    @Override
    protected CharSequence getScreenTitle() {return getString(R.string.title_activity_comments);}

    @Override
    protected FontSizeControllerBase getZoomController() {
        // The same controller drives both the content and the zoom or font size used by the base
        // fragment.
        return viewModel;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }
}
