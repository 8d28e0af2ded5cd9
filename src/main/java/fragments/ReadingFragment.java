/*
 * Shows the readings for a chosen day in a WebView and lets the user move between days, pick a
 * date, open that day's comment, change font settings and use speech. setupViews wires the
 * controller's title, HTML, loading flag and scroll-position values to the WebView, scroll view,
 * activity title and a message dialog. It installs URL filtering that asks for a PIN, then renders
 * whatever HTML is already loaded. Day changes go through currentDate. lastUpdate holds the
 * previous date so that cancelling the loading dialog returns to it. The scroll offset and the
 * open date are kept across pause, resume and saved state.
 */
package fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ParentalControl;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.ReadingOptionsBar_;

import java.util.Calendar;
import java.util.Date;

import callbacks.HostActivity;

import app.util.AppLog;
import app.util.HtmlUtils;
import app.util.NetworkUtils;

import org.apache.commons.lang3.time.DateUtils;

import app.controllers.FontSizeControllerBase;
import app.controllers.ReadingsControllerBase;

import app.observable.ObservableValue;

import com.afollestad.materialdialogs.MaterialDialog;

public class ReadingFragment extends ZoomableFragment {

    WebView webView;
    CustomNestedScrollView scrollView;
    ReadingsControllerBase viewModel;
    ThemeServiceBase themeService;
    ReadingOptionsBar_ optionsBar;
    DialogHelper dataService;
    ParentalControl parentalControl;

    MaterialDialog progressDialog;
    /**
     * Set once the WebView reports full progress, so the stored scroll offset is applied after the
     * first complete page load only.
     */
    boolean pageLoaded;
    FirebaseAnalytics analytics;
    /**
     * The day open when the screen paused; applied again in onResume.
     */
    Date savedDate;
    int scrollOffset = 0;

    private void setupProgressDialog() {
        progressDialog = dataService.createMessageDialog(getString(R.string.loading_readings));
        progressDialog.setOnCancelListener(this::onProgressCancelled);
        progressDialog.setOnDismissListener(this::onProgressDismissed);
        // Unlike the comment screen, this dialog follows the loading flag directly.
        viewModel.loadingVisible.addListener(this::updateProgress);
    }

    private void onHtmlChanged(ObservableValue<? extends String> observable, String value) {
        String html = value;
        // The cache, form data, history and view are cleared before each new day's HTML, so
        // nothing from the previous page carries over.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        // The "bible" bridge is removed and added again so the page loaded next gets the
        // controller's current bridge object.
        webView.removeJavascriptInterface("bible");
        webView.addJavascriptInterface(viewModel.getWebBridge(), "bible");
        // A home button is inserted at the end of the body. The asset base URL lets relative links
        // in the HTML resolve against the app's bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", HtmlUtils.insertAtBodyEnd(html, HtmlUtils.buttonHtml(getString(R.string.home_page_name))), "text/html", "UTF-8", null);
        // Wrap-content sizing lets the WebView take the height of the new content inside the
        // scroll view.
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void onTitleChanged(ObservableValue<? extends String> observable, String value) {
        String title = value;
        getActivity().setTitle(title);
    }

    private boolean onWebViewLongClick(View result) {
        // Only on versions before Lollipop is the app bar expanded at once. Returning false leaves
        // the long click to the WebView's own handling.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = getActivity();
            if (activity != null) {
                AppBarLayout appBar = activity.findViewById(R.id.appbar);
                appBar.setExpanded(true, false);
            }
        }
        return false;
    }

    private void onScrollPositionChanged(ObservableValue<? extends Integer> observable, Integer value) {
        Integer dp = value;
        Resources r = getResources();
        // The controller gives the position in dp, and it is converted to pixels for scrollTo. For
        // example, 100 dp on a screen with density 2.0 gives 200 px.
        float dps = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        if (scrollView != null) {
            scrollView.scrollTo(0, (int) dps);
        }
    }

    private void onProgressCancelled(DialogInterface result) {
        // Cancel, and a dismiss while still loading, set currentDate back to lastUpdate, the date
        // that was shown before the pending change.
        viewModel.loadingVisible.setValue(false);
        viewModel.currentDate.setValue(viewModel.lastUpdate);
    }

    private void onProgressDismissed(DialogInterface result) {
        if (Boolean.TRUE.equals(viewModel.loadingVisible.getValue())) {
            viewModel.currentDate.setValue(viewModel.lastUpdate);
        }
    }

    private void updateProgress(ObservableValue<? extends Boolean> observable, Boolean value) {
        Activity activity = getActivity();
        // Nothing is shown or dismissed while the activity is gone or finishing, so no dialog is
        // shown over an activity that is closing.
        if (activity == null || activity.isFinishing()) {return;}
        if(value) {progressDialog.show();}
        else if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void setupViews() {
        // The fragment instance is kept across configuration changes, so fields such as
        // scrollOffset, savedDate and pageLoaded keep their values.
        setRetainInstance(true);
        pageLoaded = false;
        setupGestureDetector();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page script can call htmlButton.performClick() to open the comment screen for the day
        // currently shown.
        webView.addJavascriptInterface(new Object() {
            
            @JavascriptInterface
            public void performClick() {
                showFragment(InjectedCommentFragment.newBuilder().setDate(viewModel.currentDate.getValue()).build(), "comment_fragment");
            }
        }, "htmlButton");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the first time progress reaches 100 after setupViews; later loads leave the
                // scroll where the user or the controller put it.
                if(!pageLoaded && newProgress == 100) {
                    pageLoaded = true;
                    if (scrollView != null) {
                        scrollView.post(this::restoreScroll);
                    }
                }
            }
            private void restoreScroll() {
                if (scrollView != null) {
                    scrollView.scrollTo(0, scrollOffset);
                }
            }
        });

        // URL requests go through a one-shot pass. The first request for a URL is blocked and a
        // PIN dialog opens. If the PIN allows it, allowUrlLoad is set and the URL is loaded again.
        // That second request then clears the flag and goes through, so each approval covers a
        // single load.
        ParentalControl.YoutubeUrlClient urlClient = parentalControl.createClient(new ParentalControl.UrlHandler() {
            boolean allowUrlLoad;

            @Override
            public boolean handleUrl(String url) {
                AppLog.logDebug("ReadingFragment", "onBlocked: " + url + " | allowUrlLoad: " + allowUrlLoad);
                if (allowUrlLoad) {
                    allowUrlLoad = false;  // Reset the flag
                    return false; // Allow loading the URL
                } else {
                    dataService.createPinDialog(allow -> loadAllowedUrl(url, allow)).show();
                    return true; // Block loading the URL
                }
            }

            private void loadAllowedUrl(String url, boolean allow) {
                if (allow) {
                    allowUrlLoad = true;
                    webView.loadUrl(url);
                }
            }
        });
        webView.setWebViewClient(urlClient);

        viewModel.titleText.addListener(this::onTitleChanged);
        // The title listener is attached before initialize, so a title set during initialization
        // updates the activity title.
        viewModel.initialize((HostActivity)getActivity());
        viewModel.htmlContent.addListener(this::onHtmlChanged);
        // The bridge is also added here so the first page has it before any htmlContent change
        // re-registers it.
        webView.addJavascriptInterface(viewModel.getWebBridge(),"bible");
        webView.setOnLongClickListener(this::onWebViewLongClick);
        setupProgressDialog();
        // The WebView background follows the app theme: black in dark mode, white otherwise.
        if(themeService.isDarkMode()){
            webView.setBackgroundColor(getResources().getColor(R.color.black));
        }else{
            webView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        setupOptionsBar();
        // Controller-driven scroll positions, in dp, are applied through onScrollPositionChanged.
        viewModel.progress.addListener(this::onScrollPositionChanged);

        if (scrollView != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            if (observer != null) {
                // Restore the stored scroll position once scrollView is laid out
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (scrollView != null) {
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
        }

        // Renders HTML the controller already holds. A null or empty value leaves the page blank
        // until htmlContent changes.
        loadCurrentHtml();
    }

    public void setupOptionsBar() {
        optionsBar =
        (ReadingOptionsBar_) getActivity().findViewById(R.id.reading_options_bar);
        // The options bar lives in the activity layout, so its buttons are found through
        // getActivity().
        optionsBar.getNextImageView().setOnClickListener(this::onNextClicked);
        optionsBar.getFontImageView().setOnClickListener(this::onFontClicked);
        optionsBar.getPreviousImageView().setOnClickListener(this::onPreviousClicked);
        optionsBar.getCalendarImageView().setOnClickListener(this::onCalendarClicked);
        optionsBar.getTtsImageView().setOnClickListener(this::onTtsClicked);
        optionsBar.getCommentImageView().setOnClickListener(this::onCommentClicked);
    }

    private void onFontClicked(View result) {
        if(isAdded()) {
            viewModel.dismissDialog();
            viewModel.showDialog(
                dataService.createFontSettingsDialog(
                    viewModel.canGoBack, viewModel.canGoForward, viewModel.canGoToday));
        }
    }

    private void onPreviousClicked(View result) {
        // The offset is reset first so the new day opens at the top, not at the old position.
        resetScroll();
        if (scrollView == null) return;
        // Already at the top: the day changes at once.
        if(scrollView.getScrollY() == 0){
            viewModel.moveToPreviousDay();
            return;
        }
        // Otherwise the listener is set before scrolling to 0. View.scrollTo reports the change
        // through onScrollChanged during the call, so onScrollToTop moves to the previous day
        // then. The listener is then replaced by onScrollToTopDone, which keeps the next scroll
        // event at the top and removes itself.
        scrollView.setOnScrollChangeListener(this::onScrollToTop);
        scrollView.scrollTo(0, 0);
        scrollView.setOnScrollChangeListener(this::onScrollToTopDone);
    }

    private void onCommentClicked(View result) {
        showFragment(InjectedCommentFragment.newBuilder().setDate(viewModel.currentDate.getValue()).build(), "comment_fragment");
    }

    private void onNextClicked(View result) {
        resetScroll();
        if (scrollView == null) return;
        // Same pattern as onPreviousClicked: it also scrolls to the top, not the bottom, and then
        // moves to the next day.
        if(scrollView.getScrollY() == 0){
            viewModel.moveToNextDay();
            return;
        }
        scrollView.setOnScrollChangeListener(this::onScrollToBottom);
        scrollView.scrollTo(0, 0);
        scrollView.setOnScrollChangeListener(this::onScrollToBottomDone);
    }

    private void onTtsClicked(View result) {
        // disableTts calls fetchUserId(false) on the controller; then the controller's dialog is
        // closed and opened again if the fragment is attached.
        disableTts();
        if(isAdded()) {
            viewModel.dismissDialog();
            viewModel.showDialog();}
    }

    private void onCalendarClicked(View result) {
        viewModel.dismissDialog();
        DatePickerDialog.OnDateSetListener listener = this::onDatePicked;
        Calendar c = Calendar.getInstance();
        // The picker opens on the day currently shown.
        c.setTime(viewModel.currentDate.getValue());
        FragmentActivity activity = getActivity();
        if(activity != null) {
            DatePickerDialog dialog = new DatePickerDialog(activity,
                    NetworkUtils.getThemeStyle(themeService.isDarkMode()),
                    listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    private void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Both DatePicker and Calendar use zero-based months, so the picker's month is passed
        // straight through: 0 is January.
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Truncating drops the time of day, so every date picked for the same day compares equal.
        Date date = DateUtils.truncate(cal.getTime(), Calendar.DATE);
        // The old date is kept first, so cancelling the loading dialog can return to it.
        viewModel.lastUpdate = viewModel.currentDate.getValue();
        viewModel.currentDate.setValue(date);
    }

    private void onDatePicked(DatePicker view, int year, int month, int day) {
        // The change is applied 500 ms later on this thread's looper, after the picker dialog has
        // closed.
        new Handler().postDelayed(() -> onDateSelected(year, month, day), 500);
    }

    private void onScrollToTopDone(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Holds the view at the top on the first scroll event after the day change, then removes
        // itself so later scrolling is not affected.
        scrollView.scrollTo(0, 0);
        NestedScrollView.OnScrollChangeListener listener = null;
        scrollView.setOnScrollChangeListener(listener);
    }

    private void onScrollToBottomDone(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollView.scrollTo(0, 0);
        NestedScrollView.OnScrollChangeListener listener = null;
        scrollView.setOnScrollChangeListener(listener);
    }

    private void onScrollToBottom(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        viewModel.moveToNextDay();
    }

    private void onScrollToTop(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        viewModel.moveToPreviousDay();
    }

    private void loadCurrentHtml() {
        String html = viewModel.htmlContent.getValue();
        if (html != null && !html.isEmpty()) {
            webView.loadDataWithBaseURL("file:///android_asset/", HtmlUtils.insertAtBodyEnd(html, HtmlUtils.buttonHtml(getString(R.string.home_page_name))), "text/html", "UTF-8", "");
        }
    }

    public void resetScroll() {
        // Sets the offset to 0 and adds a one-shot layout listener, so the next layout of the new
        // content scrolls to the top.
        scrollOffset = 0;
        if (scrollView != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (scrollView != null) {
                            scrollView.post(this::restoreScroll);
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }

                    private void restoreScroll() {
                        if (scrollView != null) {
                            scrollView.scrollTo(0, scrollOffset);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to 0, the top, when no offset was saved.
            scrollOffset = savedInstanceState.getInt("scroll_offset", 0);  // restore the scroll offset
        }
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "readings_fragment");
        // One analytics event is logged each time the fragment is created, with the screen name
        // under the configured key.
        analytics.logEvent("readings_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideViewAndDisableScroll(R.id.reading_options_bar);
        // Checked for null because the view may already be gone when pausing.
        if (scrollView != null) {this.scrollOffset = scrollView.getScrollY();}
        // Saves the date here and reapplies it in onResume after updateLanguageState(), so returning to the
        // screen keeps the day the user had open.
        savedDate = viewModel.currentDate.getValue();
        viewModel.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewAndEnableScroll(R.id.reading_options_bar);
        viewModel.updateLanguageState();
        // Applied after updateLanguageState, so the day the user had open is shown again after the
        // language refresh.
        if(savedDate != null) viewModel.currentDate.setValue(savedDate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate under the same key.
        outState.putInt("scroll_offset", scrollOffset);  // save the scroll offset
    }

    private void disableTts() {
        viewModel.fetchUserId(false);
    }

    @Override
    protected CharSequence getScreenTitle() {
        // Falls back to the default readings title until the controller supplies one.
        if(viewModel.titleText.getValue() == null) {return getString(R.string.title_activity_readings);}
        return viewModel.titleText.getValue();
    }

    @Override
    protected FontSizeControllerBase getZoomController() {
        // The same controller drives both the readings and the font size used by the base
        // fragment.
        return viewModel;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }
}
