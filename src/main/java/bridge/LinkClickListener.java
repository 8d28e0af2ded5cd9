/*
 * Callback that JsBridge forwards page link taps to, on the script thread.
 */
package bridge;

/**
 * Told when a Bible reference link on the page is tapped.
 */
public interface LinkClickListener {
    void onLinkClickedListener(String book, int chapter, String verse);
}
