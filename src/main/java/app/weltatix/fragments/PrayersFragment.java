/*
 * Shows one hour's prayer HTML in a WebView, backed by a presenter that supplies the HTML as an
 * observable value, a JavaScript bridge, dialogs and zoom control. After the subclass has set the
 * inputs and found the scroll view, initWebView loads the presenter and renders its current HTML.
 * It then re-renders on every later change, wires the options bar's text-to-speech and font
 * buttons, and restores the saved scroll position after the first layout. The scroll offset
 * survives pause, state saving and recreation. Between pause and resume, the options bar gives up
 * and takes back its id and visibility.
 */
package app.weltatix.fragments;

import callbacks.DrawerActivity;
import callbacks.HostActivity;

import app.controllers.AbstractWeltatixPrayerController;
import app.controllers.FontSizeControllerBase;
import app.observable.ObservableValue;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.WeltatixOptionsBar_;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import fragments.ZoomableFragment;

/**
 * Shows the prayer HTML for one weltatix hour in a WebView inside a nested scroll view. The
 * subclass sets presenter, themeHelper, dataService and the inputs before this class's onCreate
 * runs.
 */
public class PrayersFragment extends ZoomableFragment {

    WebView webView;

    CustomNestedScrollView scrollView;

    AbstractWeltatixPrayerController presenter;

    ThemeServiceBase themeHelper;

    WeltatixOptionsBar_ optionsBar;

    // Inputs
    Weltatix weltatix;

    int hourIndex;

    String date;

    String hourName;

    DialogHelper dataService;

    FirebaseAnalytics analytics;

    int scrollOffset = 0;
    private String ttsLanguage;

    @Override
    protected CharSequence getScreenTitle() {
        // Requires presenter to be set before the title is requested.
        return presenter.htmlKey;
    }

    @Override
    protected FontSizeControllerBase getZoomController () {
        // The parent class uses the presenter as its zoom controller.
        return presenter;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * presenter.load must run before html is read, because the first page is loaded from
     * its current value. Later changes arrive only through the listener.
     */
    public void initWebView () {
        setupGestureDetector();
        // The WebView and, later, the options bar are looked up in the activity, not in this
        // fragment's root view.
        webView = getActivity().findViewById(R.id.internalTextView);
        // JavaScript is enabled so the page can call the presenter through the bridge registered
        // under the name bible.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The chrome client only forwards progress to the default handler.
        webView.setWebChromeClient(new WebChromeClient() {


            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        presenter.load(weltatix, hourName, hourIndex, (HostActivity) getActivity());
        // The listener is added after load, so it reacts only to values set afterwards. The first
        // page is rendered from the current value two lines below.
        presenter.html.addListener((observable, value) -> loadContent(observable, (String) value));
        webView.addJavascriptInterface(presenter.getJsBridge(), "bible");

        // The base URL points at the app assets so relative references in the HTML resolve against
        // them. The first load passes an empty history URL, while loadContent passes null.
        webView.loadDataWithBaseURL("file:///android_asset/", (String) presenter.html.getValue(), "text/html", "UTF-8", "");
        if (themeHelper.isDarkMode())
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
        else
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));

        webView.setOnLongClickListener(this::expandAppBar);
        webView.setLongClickable(false);
        initOptionsBar();
        // Scroll is restored once. On the first global layout, the listener posts the scroll so it
        // runs after that pass, then removes itself.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Ensure you call it only once :
            @Override
            public void onGlobalLayout() {
                // Guards against a layout pass that arrives after onDestroyView has cleared
                // scrollView. In that case the listener stays registered.
                if (scrollView == null) {
                    return;
                }
                scrollView.post(()->restoreScrollPosition());
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            private void restoreScrollPosition() {
                if (scrollView != null)
                    scrollView.scrollTo(0, scrollOffset);
            }
        });
    }

    private boolean expandAppBar(View v) {
        // On API 21 and below, a long click expands the app bar without animation and consumes the
        // event. On newer versions it returns false, so the event is not consumed.
        if (android.os.Build.VERSION.SDK_INT <= 21) {
            if (getActivity() != null)
                ((AppBarLayout) getActivity().findViewById(R.id.appbar))
                    .setExpanded(true, false);
            return true;
        }
        return false;
    }

    /**
     * Before each new page, the cache, form data, history and view are cleared. The bridge is
     * removed and re-added so the page gets the object getJsBridge currently returns.
     */
    private void loadContent(ObservableValue observable, String value) {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();

        webView.removeJavascriptInterface("bible");
        webView.addJavascriptInterface(presenter.getJsBridge(), "bible");
        webView.loadDataWithBaseURL("file:///android_asset/", value, "text/html", "UTF-8", null);
    }
    public void initOptionsBar() {
        optionsBar = getActivity().findViewById(R.id.optionsBar);

        optionsBar.getTtsImageView().setOnClickListener(this::onTtsClick);
        optionsBar.getFontImageView().setOnClickListener(this::onFontClick);

        // The options bar shows the date input unchanged.
        optionsBar.getDateTextView().setText(date);
    }

    private void onTtsClick(View view) {
        // The service is started before the dialogs are touched. The presenter's open dialog is
        // replaced with its default one only while the fragment is attached.
        startTtsService();
        if (isAdded()) {
            presenter.dismissDialog();
            presenter.showDialog();
        }
    }

    private void onFontClick(View view) {
        if (isAdded()) {
            presenter.dismissDialog();
            presenter.showDialog(dataService.createFontSettingsDialog(presenter.selected, presenter.highlighted, presenter.noted));
        }
    }

    private void startTtsService() {
        FragmentActivity activity  = getActivity();

        // A new start happens only when presenter.title differs from the last title sent. For
        // example, two clicks with the same title start the service once. A null activity returns
        // without recording the title, so the next click tries again.
        if ((ttsLanguage != null && ttsLanguage.equals(presenter.title)) || activity == null)
            return;
        ttsLanguage = presenter.title;
        TtsAndroidService_.intent(activity)
            .extra("TTSDATA", new TTSData(4, 0, 0, ttsLanguage, presenter.htmlKey))
            .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The offset read here is applied by the layout listener in initWebView. If no value
            // was saved, the view scrolls to the top.
            scrollOffset = savedInstanceState.getInt("scroll_offset", 0);
        }

        // Each creation logs one analytics event tagged with this screen's name.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.bundle_id), "weltatix_prayers_fragment");
        analytics.logEvent("weltatix_prayers_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideViewAndDisableScroll(R.id.optionsBar);
        // This view stays in the container while the next screen is built, and a Bible chapter
        // looks up its own bar under the same id in the activity: the bar gives the id up.
        optionsBar.setId(View.NO_ID);
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
        }
        // The offset captured here is what onSaveInstanceState writes, so a state save records the
        // position at the last pause.
        scrollOffset = scrollView.getScrollY();
        presenter.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is restored first because showViewAndEnableScroll is given the same id.
        optionsBar.setId(R.id.optionsBar);
        showViewAndEnableScroll(R.id.optionsBar);
        // Back navigation is on while this fragment is resumed and off after pause, but only when
        // the host is a DrawerActivity.
        if (getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes the offset recorded at the last onPause instead of reading the scroll view now.
        savedInstanceState.putInt("scroll_offset", scrollOffset);
    }
}
