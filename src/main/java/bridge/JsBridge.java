/*
 * Receives calls from page scripts and hands each one to the single listener registered for its
 * kind. A setter replaces any earlier listener, and setting null turns that kind of call off. Only
 * the methods marked with JavascriptInterface can be reached from a page, and the WebView runs
 * them on a background thread, not the main thread.
 */
package bridge;

import android.webkit.JavascriptInterface;

/**
 * The "bible" JavaScript interface of the reader pages. The page calls these methods, and each is
 * passed on to the listener set for it; a call with no listener set is ignored.
 */
public class JsBridge {
    private SelectionListener selectionListener;
    private LinkClickListener linkClickListener;
    private ScrollListener scrollListener;
    private PositionListener positionListener;

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @JavascriptInterface
    public void onSelectionChanged(int start, int end, String[] verseNumbers, String[] selectedVerses, String[] verseTexts) {
        // The field is read on every call, so a listener set after the page has loaded still
        // receives later calls.
        if (selectionListener != null)
            selectionListener.onSelectionChanged(start, end, verseNumbers, selectedVerses, verseTexts);
    }

    @JavascriptInterface
    public void onLinkClickedListener(String book, int chapter, String verse) {
        if (linkClickListener != null)
            linkClickListener.onLinkClickedListener(book, chapter, verse);
    }

    @JavascriptInterface
    public void onScroll(int progress) {
        if (scrollListener != null)
            scrollListener.onScroll(progress);
    }

    @JavascriptInterface
    public void savePosition(int position) {
        if (positionListener != null)
            positionListener.savePosition(position);
    }
}
