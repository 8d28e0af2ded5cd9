/*
 * Shows the app's help page in a WebView and restyles it after it loads. setupToolbar sets up the
 * action bar and then starts the load. When a page finishes, a handler waits one second and runs
 * one combined script. That script hides the header, main column and sidebar and gives the section
 * and footer a white background. The progress view is then swapped for the WebView. The webView
 * and progressView fields must be assigned before setupToolbar runs, and onDestroy drops any
 * styling run that is still queued.
 */
package com.fensara.biblia.views.activities;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.rey.material.widget.ProgressView;

public abstract class HelpWebActivity extends ThemedActivity {

    WebView webView;
    ProgressView progressView;
    private final Handler handler = new Handler();
    /**
     * Kept in a field so that onDestroy can remove this same instance from the handler queue.
     */
    private final Runnable applyStylesRunnable = () -> applyPageStyles();

    /**
     * Ends by calling loadPage, so webView and progressView must already be bound when this runs.
     */
    void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name_android_help));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeActionContentDescription(getString(R.string.action_back));
        loadPage();
    }

    private void loadPage() {
        // JavaScript must be on for the styling script that applyPageStyles later passes to
        // evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load queues one more styling run, and the one-second delay gives
                // the page time to render before its elements are changed.
                handler.postDelayed(applyStylesRunnable, 1000);
            }
        });
        webView.loadUrl(getString(R.string.url_android_help));
    }

    private void applyPageStyles() {
        webView.evaluateJavascript(getAllStylesScript(), null);
        // The progress view goes away only after the script has been sent.
        progressView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private String getHideHeaderScript() {
        return "document.querySelector('header').style.display='none';";
    }

    private String getSectionBackgroundScript() {
        return "document.getElementsByClassName('how section')[0].style.background='#ffffff';";
    }

    private String getFooterBackgroundScript() {
        return "document.querySelector('footer').style.background='#ffffff';";
    }

    private String getSectionPaddingScript() {
        return "document.getElementsByClassName('how section')[0].style.padding='0px';";
    }

    /**
     * Runs as one script. Each class lookup takes element [0], so if an element is missing the
     * script throws at that statement and the statements after it do not run.
     */
    private String getAllStylesScript() {
        return getHideHeaderScript() +
               getSectionBackgroundScript() +
               getFooterBackgroundScript() +
               getSectionPaddingScript() +
               getHideMainColumnScript() +
               getHideSidebarScript();
    }

    private String getHideMainColumnScript() {
        return "document.getElementsByClassName('col-sm-8')[0].style.display='none';";
    }

    private String getHideSidebarScript() {
        return "document.getElementsByClassName('col-sm-offset-2 col-sm-2')[0].style.display='none';";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
         super.onDestroy();
        if (applyStylesRunnable != null) {
            // Removes a styling run that is still queued, so it cannot touch the WebView after the
            // activity is destroyed.
            handler.removeCallbacks(applyStylesRunnable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
