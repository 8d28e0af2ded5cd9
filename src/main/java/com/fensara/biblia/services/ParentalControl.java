/*
 * Keeps a four-character parental-control PIN and an on/off flag in a PrefsStore. It also supplies
 * a WebViewClient that, while the flag is on, hands YouTube links to a UrlHandler instead of
 * letting the WebView follow them. A subclass must set store before any method runs.
 */
package com.fensara.biblia.services;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ParentalControl {

    PrefsStore store;

    public PinResult setPin(boolean enable, String pin) {

        // The length test uses the trimmed PIN in both branches, so " 1234 " passes and a
        // wrong-length PIN is rejected before any comparison. Any characters count, not only
        // digits.
        if (pin.trim().length() != 4) {
            return PinResult.INVALID_PIN;
        }

        // Enabling stores the new PIN without asking for the old one, while disabling needs the
        // stored PIN.
        if (enable) {
            store.putString("parental control pin", pin.trim());
            store.putBoolean("parental control enabled", true);
            return PinResult.ENABLED;
        } else {
            if (checkPin(pin)) {
                store.putString("parental control pin", "");
                store.putBoolean("parental control enabled", false);
                return PinResult.DISABLED;
            } else {
                return PinResult.INVALID_PIN;
            }
        }
    }

    public YoutubeUrlClient createClient(UrlHandler callback) {
        return new YoutubeUrlClient(callback);
    }

    public boolean isEnabled() {
        return store.getBoolean("parental control enabled", false);
    }

    public boolean checkPin(String pin) {
        return store.getString("parental control pin", "").equals(pin.trim());
    }

    public class YoutubeUrlClient extends WebViewClient {

        private final UrlHandler callback;

        public YoutubeUrlClient(UrlHandler callback) {
            this.callback = callback;
        }

        private boolean isYoutubeUrl(String url) {
            return !url.isEmpty() && url.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // The handler's return value decides the outcome: true stops the WebView from loading
            // the URL. When control is off, the link isn't YouTube or no handler was given,
            // WebViewClient's default behaviour applies.
            if (!isEnabled() || !isYoutubeUrl(url) || this.callback == null) {
                return super.shouldOverrideUrlLoading(webView, url);
            } else {
                return this.callback.handleUrl(url);
            }
        }
    }

    public interface BooleanCallback {

        void onResult(boolean value);
    }

    public interface UrlHandler {
        boolean handleUrl(String url);
    }

    public enum PinResult {
        INVALID_PIN, ENABLED, DISABLED
    }
}
