/*
 * Each call moves one step; how big a step is depends on the implementer.
 */
package listeners;

/**
 * Changes the reader's font size one step at a time.
 */
public interface FontSizeChangeListener {
    void increaseFontSize();

    void decreaseFontSize();
}
