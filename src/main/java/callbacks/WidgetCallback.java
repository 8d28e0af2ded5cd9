/*
 * Single-method callback that carries only the index of the updated widget.
 */
package callbacks;

/**
 * Told when the home widget at the given index has new content.
 */
public interface WidgetCallback {
    void onWidgetUpdated(int index);
}
