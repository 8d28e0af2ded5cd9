/*
 * Callback that JsBridge forwards selection changes to, with the range and three string arrays.
 */
package bridge;

/**
 * Told when the verse selection on a chapter page changes; start is -1 when nothing is selected.
 */
public interface SelectionListener {
    void onSelectionChanged(int start, int end, String[] verseNumbers, String[] selectedVerses, String[] verseTexts);
}
