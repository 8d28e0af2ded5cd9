/*
 * Callback that JsBridge forwards the page's savePosition calls to, with the verse index.
 */
package bridge;

/**
 * Told which verse the page is showing, so it can be restored later.
 */
public interface PositionListener {
    void savePosition(int position);
}
