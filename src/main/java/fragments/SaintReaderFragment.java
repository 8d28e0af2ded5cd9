/*
 * Displays the saint of the day: HTML content in a web view, a title, and empty or error messages,
 * with pull-to-refresh, plus font settings and text-to-speech from an options bar. setupViews runs
 * once the injected subclass has found the views. It subscribes to the controller's loading,
 * content, title, loaded and error observables and starts loading. Each handler returns early when
 * the fragment is no longer added. The scroll position is captured on pause, saved in the instance
 * state, read back in onCreate and applied after the next layout. The controller also serves as
 * the parent class's zoom controller.
 */
package fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.CommentOptionsBar_;

import app.controllers.FontSizeControllerBase;
import app.controllers.SaintControllerBase;
import app.observable.ObservableValue;

/**
 * Saint reading screen that lets the user zoom, refresh, and listen to content.
 */
public class SaintReaderFragment extends ZoomableFragment {

    ApiService apiService;
    SaintControllerBase viewModel;
    ThemeServiceBase settings;
    WebView webView;
    SwipeRefreshLayout refreshLayout;
    TextView contentTextView;
    TextView errorView;
    ProgressDialogService loader;
    CustomNestedScrollView scrollView;
    LinearLayout contentLayout;
    DialogHelper dialogs;
    /**
     * Vertical scroll offset in pixels. It is restored from saved state in onCreate, captured in
     * onPause, and applied once after the first layout in setupViews.
     */
    int scrollOffset = 0;
    CommentOptionsBar_ optionsBar;

    /**
     * The text last handed to the speech service, so a repeated tap with the same saint's text
     * does not start it again.
     */
    private String lastSpokenText;
    FirebaseAnalytics analytics;


    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_day_patron);
    }

    @Override
    protected FontSizeControllerBase getZoomController() {
        return viewModel;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }

    void onInjected() {
        // nothing to do once the beans are injected
    }

    public void setupViews() {
        // The error view is looked up in the activity, not in this fragment's root view.
        errorView = (TextView) getActivity().findViewById(R.id.error_view);

        viewModel.saintLoading.addListener((observable, newValue) -> onLoadingChanged(observable, (Boolean) newValue));

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        setupGestureDetector();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        viewModel.start();
        viewModel.content.addListener((observable, newValue) -> showHtml(observable, (String) newValue));
        if (settings.isDarkMode()) {
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
        }
        webView.setOnLongClickListener(view -> onContentLongClick(view));
        viewModel.title.addListener((observable, newValue) -> showTitle(observable, (String) newValue));
        setupCommentBar();
        viewModel.saintLoaded.addListener((observable, newValue) -> showEmptyState(observable, (Boolean) newValue));
        viewModel.saintError.addListener((observable, newValue) -> showErrorState(observable, (Boolean) newValue));

        // Fires on the first layout pass, posts scrollTo(0, scrollOffset) to run after that pass,
        // then removes itself, so the offset is applied once per setupViews. The null checks cover
        // a view destroyed in the meantime.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void restoreScrollPosition() {
                if (scrollView != null) {
                    scrollView.scrollTo(0, scrollOffset);
                }
            }

            @Override
            public void onGlobalLayout() {
                if (scrollView != null) {
                    scrollView.post(this::restoreScrollPosition);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    void setupCommentBar() {
        optionsBar = getActivity().findViewById(R.id.comment_scroll_options_bar);
        optionsBar.getTtsImageView().setOnClickListener(view -> onSpeakClicked(view));
        optionsBar.getFontImageView().setOnClickListener(view -> onFontClicked(view));
    }

    private void onLoadingChanged(ObservableValue observable, Boolean newValue) {
        if (!isAdded()) {
            return;
        }
        // Only a false value stops the refresh spinner; true leaves it as it is.
        if (!newValue) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void onRefresh() {
        // Loading is set to true before the controller restarts; onLoadingChanged stops the
        // spinner once the value turns false.
        viewModel.saintLoading.setValue(Boolean.TRUE);
        viewModel.start();
        loader.hideProgressView();
    }

    private void showHtml(ObservableValue observable, String newValue) {
        if (!isAdded()) {
            return;
        }
        // Uses the app's asset folder as the base URL, so relative references in the HTML resolve
        // there. When content arrives, the progress view and refresh spinner also end.
        webView.loadDataWithBaseURL("file:///android_asset/", newValue, "text/html", "UTF-8", "");
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loader.hideProgressView();
        refreshLayout.setRefreshing(false);
    }

    private boolean onContentLongClick(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((AppBarLayout) getActivity().findViewById(R.id.appbar)).setExpanded(true, false);
        }
        // Returning false leaves the long click unconsumed, so the web view's own long-press
        // handling still runs. Below Lollipop, the app bar is first expanded without animation.
        return false;
    }

    private void showTitle(ObservableValue observable, String newValue) {
        if (!isAdded()) {
            return;
        }
        contentTextView.setText(newValue);
    }

    private void showEmptyState(ObservableValue observable, Boolean newValue) {
        if (!isAdded()) {
            return;
        }
        // A false loaded value shows the empty message and hides the content. showErrorState
        // toggles the same two views, so whichever handler fires last decides what is visible.
        if (!newValue) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.saint_empty));
            contentLayout.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorState(ObservableValue observable, Boolean newValue) {
        if (!isAdded()) {
            return;
        }
        if (newValue) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.saint_load_error);
            contentLayout.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onSpeakClicked(View view) {
        // Without a loaded saint, only an info dialog appears and no speech starts.
        if (viewModel.saint.getValue() == null) {
            loader.showInfoDialog();
            return;
        }
        startTtsService();
        if (!isAdded()) {
            return;
        }
        // Closing the open panel first keeps two panels from stacking when the button is tapped again.
        viewModel.dismissDialog();
        viewModel.showDialog();
    }

    private void onFontClicked(View view) {
        if (!isAdded()) {
            return;
        }
        viewModel.dismissDialog();
        viewModel.showDialog(dialogs.createFontSettingsDialog(viewModel.fontSizes, viewModel.fontSize, viewModel.fontFamily));
    }

    private void startTtsService() {
        // Skips when the saint's text equals the last text sent: two taps on the same entry start
        // the service once, while a new saint's text starts it again.
        if (lastSpokenText != null && lastSpokenText.equals(((Saint) viewModel.saint.getValue()).getText())) {
            return;
        }
        lastSpokenText = ((Saint) viewModel.saint.getValue()).getText();
        TtsAndroidService_.intent(getActivity()).extra("TTSDATA",
                new TTSData(3, 0, 0, ((Saint) viewModel.saint.getValue()).getText(),
                        ((Saint) viewModel.saint.getValue()).getName())).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to 0 when the key is absent, which leaves the view at the top.
            scrollOffset = savedInstanceState.getInt("scroll_offset", 0);
        }
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "day_patron_fragment");
        analytics.logEvent("day_patron_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideViewAndDisableScroll(R.id.comment_scroll_options_bar);
        errorView.setVisibility(View.GONE);
        loader.hideProgressView();
        // Captured here so that onSaveInstanceState and the next layout restore the same position.
        scrollOffset = scrollView.getScrollY();
        refreshLayout.setRefreshing(false);
        viewModel.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewAndEnableScroll(R.id.comment_scroll_options_bar);
        // With no network, the error view is shown and the controller is not started; otherwise
        // content reloads on every resume.
        if (!loader.isNetworkAvailable(getActivity())) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        viewModel.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the offset last captured in onPause or read in onCreate, under the same key that
        // onCreate reads back.
        outState.putInt("scroll_offset", scrollOffset);
    }
}
