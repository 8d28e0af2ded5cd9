/*
 * Callback that JsBridge forwards the page's scroll progress to on each onScroll call.
 */
package bridge;

/**
 * Told how far the page has been scrolled.
 */
public interface ScrollListener {
    void onScroll(int progress);
}
