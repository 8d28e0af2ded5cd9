/*
 * One callback without arguments, so it reports only that a change happened.
 */
package host;

/**
 * Told by the chapter presenter when the verse selection on the page changes.
 */
public interface ChapterCallbacks {
    void onSelectionChanged();
}
