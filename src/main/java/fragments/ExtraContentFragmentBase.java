/*
 * Shows one Extra's HTML and ties it to the shared readingState controller. setupWebView is the
 * entry point: it sets up gestures and JavaScript and installs a link filter that asks for a PIN
 * before a blocked url opens. It then loads the extra into readingState, shows its html and
 * reloads whenever that value changes, and finally reveals the activity's options bar. The same
 * readingState drives zoom through ZoomableFragment, the font dialog and speech. onResume and
 * onPause show and hide the bar and switch the drawer's back navigation on and off.
 */
package fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Extra;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ParentalControl;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.CommentOptionsBar_;

import callbacks.DrawerActivity;

import app.controllers.AbstractExtrasController;
import app.controllers.FontSizeControllerBase;
import app.observable.ObservableValue;
import app.util.AppLog;

/**
 * Shows an Extra's HTML in a WebView, with an activity-level options bar for font settings and
 * speech.
 */
public class ExtraContentFragmentBase extends ZoomableFragment  {

    /**
     * Read by getScreenTitle and by setupWebView, so it must be assigned before the first resume
     * or either call throws on null.
     */
    Extra extra;

    WebView webView;

    com.fensara.biblia.utils.CustomNestedScrollView scrollView;

    DialogHelper fontDialog;

    /**
     * Used as the zoom controller, as the source of the font dialog's selected, highlighted and
     * noted values, and for speech, so all three features share one reading state.
     */
    AbstractExtrasController readingState;

    /**
     * Only used to pick the WebView's background colour.
     */
    ThemeServiceBase nightMode;

    /**
     * Builds the WebView client that holds back blocked urls until a PIN is entered.
     */
    ParentalControl urlFilter;


    FirebaseAnalytics analytics;

    private void loadContent(ObservableValue observable, String value) {
        // The asset base URL lets relative links in the HTML resolve to files in the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", value, "text/html", "UTF-8", null);
    }

    private void showFontDialog(View v) {
        fontDialog.createFontSettingsDialog(readingState.selected, readingState.highlighted, readingState.noted).show();
    }

    private void onTtsClicked(View v){
        readingState.speak();
        readingState.showDialog();
    }

    CommentOptionsBar_ optionsBar;

    void setupOptionsBar() {
        // The bar lives in the activity layout, so this needs an attached activity that contains
        // that id.
        optionsBar = (CommentOptionsBar_) getActivity().findViewById(R.id.comment_scroll_options_bar);
        optionsBar.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so running setupWebView again does not
        // stack handlers on the bar.
        optionsBar.getFontImageView().setOnClickListener(this::showFontDialog);
        optionsBar.getTtsImageView().setOnClickListener(this::onTtsClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs one screen event each time the fragment is created.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.firebase_screen_name), "extras_fragment");
        analytics.logEvent("extras_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume; the activity must be a DrawerActivity or the cast throws.
        hideViewById(R.id.comment_scroll_options_bar);
        ((DrawerActivity)getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewById(R.id.comment_scroll_options_bar);
        ((DrawerActivity)getActivity()).setBackNavigationEnabled(true);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return extra.getName();
    }

    @Override
    protected FontSizeControllerBase getZoomController() {
        return readingState;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }

    public void setupWebView() {
        setupGestureDetector();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The chrome client only forwards progress to the default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // The client built here is set as the WebView's client below, and handleUrl decides the
        // fate of each url the client hands to it.
        ParentalControl.YoutubeUrlClient filterClient = urlFilter.createClient(new ParentalControl.UrlHandler() {
            /**
             * Set once the user allows a blocked url; lets the next load through.
             */
            boolean allowUrlLoad = false;

            /**
             * Loads the blocked url if the user allowed it.
             */
            private void loadAllowed(String url, boolean allowed) {
                if (allowed) {
                    allowUrlLoad = true;
                    webView.loadUrl(url);
                }
            }

            @Override
            public boolean handleUrl(String url) {
                // Trace: a blocked link returns true and opens the PIN dialog; a passed PIN sets
                // the flag and reloads, and that second call returns false and clears the flag, so
                // a later visit to the same link asks again.
                AppLog.logDebug("ReadingFragment", "onBlocked: " + url + " | allowUrlLoad: " + allowUrlLoad);
                /* a url the user has just allowed is loaded once */
                if (allowUrlLoad) {
                    allowUrlLoad = false;
                    // Returning false lets the WebView continue with this load.
                    return false;
                }

                /* ask for the PIN; the result decides whether the url is loaded */
                fontDialog.createPinDialog((passed) -> loadAllowed(url, passed)).show();
                // Returning true cancels this load; if the PIN passes, loadAllowed starts it again
                // and the flag lets that second attempt through.
                return true;
            }
        });
        webView.setWebViewClient(filterClient);

        readingState.load(extra);

        // Later content changes reload the page through this listener; the direct load below shows
        // the value already present after load(extra).
        readingState.html.addListener((observable, value) -> loadContent(observable, (String) value));
        webView.loadDataWithBaseURL("file:///android_asset/", (String)readingState.html.getValue(), "text/html", "UTF-8", null);
        // The background follows dark mode so areas the page does not paint match the theme.
        if(nightMode.isDarkMode()){
            webView.setBackgroundColor(getResources().getColor(R.color.background_material_dark));
        }else{
            webView.setBackgroundColor(getResources().getColor(R.color.background_material_light));
        }
        setupOptionsBar();
    }
}
