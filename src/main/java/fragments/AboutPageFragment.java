/*
 * Shows a support or about page in a web view, chosen by pageType, and routes links tapped in it
 * to email, the browser or in-page loading. loadContent registers a listener on the loader's
 * aboutState and then starts the matching load. When the page text arrives, the listener
 * configures the web view and loads that HTML wrapped in a style block that follows the dark-mode
 * setting. The web view, loader, settings, progress and dialog fields must be assigned before
 * loadContent runs; StaticPageFragment does this in its onCreate and calls loadContent once the
 * view exists.
 */
package fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ThemeServiceBase;

import java.util.List;

import callbacks.DrawerActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import app.controllers.PageLoader;
import app.observable.ObservableValue;
import app.observable.ValueListener;

public class AboutPageFragment extends BaseFragment {
    WebView webView;

    HtmlPageBuilder contentService;

    ApiService apiService;

    ProgressDialogService progress;

    PageLoader loader;

    ThemeServiceBase settings;

    FirebaseAnalytics analytics;

    /**
     * 0 selects the support page and 1 the about page; 2 loads neither but enables the drawer
     * activity's back navigation while this fragment is resumed.
     */
    int pageType;

    DialogHelper dialogService;
    /**
     * Holds the last warning dialog shown when no email app can handle a mailto link.
     */
    MaterialDialog dialog;

    @Override
    protected CharSequence getScreenTitle() {
        // Any pageType other than 0 or 1 yields a null title.
        if (pageType == 0)
            return getString(R.string.support_title);
        else if (pageType == 1)
            return getString(R.string.about_title);

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        analytics = FirebaseAnalytics.getInstance(this.getActivity());

        Bundle logPage = new Bundle();
        // Logs one event named page_fragment each time the fragment is created, passing the same
        // name as the screen-name parameter.
        logPage.putString(this.getString(R.string.analytics_screen_name_key), "page_fragment");

        analytics.logEvent("page_fragment", logPage);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pageType == 2) {
            // Assumes the host activity is a DrawerActivity; onResume enables back navigation and
            // this disables it again, so it is on only while this page is in front.
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.setBackNavigationEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pageType == 2) {
            DrawerActivity activity = (DrawerActivity) getActivity();
            activity.setBackNavigationEnabled(true);
        }
    }

    public void loadContent() {
        // Sets the title the licenses screen will show before the JavaScript bridge below can open
        // it.
        OssLicensesMenuActivity.setActivityTitle(getString(R.string.license_title));

        // Registered before the load is started below so the listener is in place when the loader
        // reports the page text; each call to loadContent adds another listener.
        loader.aboutState.addListener(new ValueListener() {
            @Override
            public void onValueChanged(ObservableValue observable, Object newValue) {
                // The new value is cast to String, so the loader must publish the page HTML as a
                // string.
                showAboutText(observable, (String) newValue);
            }

            public void showAboutText(ObservableValue observable, String newValue) {
                // JavaScript must be on for page scripts to reach the htmlLink bridge added next.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setDomStorageEnabled(true);
                // Exposed to page scripts as htmlLink; calling performClick opens the open-source
                // licenses screen, and does nothing when the fragment is no longer attached to an
                // activity.
                webView.addJavascriptInterface(new Object(){
                    @JavascriptInterface
                    public void performClick() {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            Intent i = new Intent(activity, OssLicensesMenuActivity.class);
                            startActivity(i);
                        }
                    }

                }, "htmlLink");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true at the end means the web view never navigates on its own;
                        // each branch decides what happens to the tapped link.
                        if (url.startsWith("mailto:")) {
                            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            String createdUrl = url.contains("mailto://") ?
                                    url.replace("mailto://", "") : url.substring("mailto:".length());
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {createdUrl});

                            PackageManager packageManager = getActivity().getPackageManager();
                            List<ResolveInfo> activities = packageManager.queryIntentActivities(emailIntent, 0);
                            // An empty list means no installed app accepts SENDTO with a mailto
                            // URI, so a warning dialog is shown instead of a chooser with nothing
                            // to offer.
                            boolean isIntentSafe = activities.size() > 0;

                            if(isIntentSafe){
                                startActivity(Intent.createChooser(emailIntent, getActivity().getString(R.string.send_email)));
                            } else {
                                dialog = dialogService.createTitledMessageDialog(
                                        getActivity().getString(R.string.warning),
                                        getActivity().getString(R.string.warning_install_email));

                                dialog.show();
                            }
                        } else if (url.startsWith("http://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            //如果有可以处理这个intent的Activity
                            if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                                view.getContext().startActivity(intent);
                            }
                        } else {
                            view.loadUrl(url); // load the url
                        }

                        return true;
                    }
                });
                webView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // Shows the progress view while a page loads and hides it once progress
                        // reaches 100.
                        if (newProgress == 100)
                            progress.hideProgressView();
                        else
                            progress.showProgressView();

                    }
                });

                if (settings.isDarkMode()) {
                    webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
                    // The received HTML is inserted as body content without escaping; the two
                    // branches differ only in background and body text color, and links are the
                    // same orange in both.
                    String styledHtml = "<html><head><style type=\"text/css\">body{color: #dbdbdb;}a {color: #E88B40;}\n</style></head><body>" + newValue + "</body></html>";
                    // A null base URL leaves relative links in the page with no base to resolve
                    // against.
                    webView.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null);
                } else {
                    webView.setBackgroundColor(getResources().getColor(R.color.white));
                    String styledHtml = "<html><head><style type=\"text/css\">body{color: #222222;}a {color: #E88B40;}\n</style></head><body>" + newValue + "</body></html>";
                    webView.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null);
                }

                // Hidden right after the load call; the chrome client above shows it again while
                // loading proceeds.
                progress.hideProgressView();
            }
        });

        // pageType 2 or any other value starts no load, so the listener above may never fire.
        if (pageType == 0) {
            loader.loadSupport();
        } else if (pageType == 1) {
            loader.loadAbout();
        }

        // Back key navigates through the web view's history
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press moves back one page rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // When there is no history left, the event is not consumed and the
                            // back press falls through to the activity.
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });
    }

}
