/*
 * The dismiss callback gets the swiped row's position; the move callback answers with a boolean.
 */
package listeners;

/**
 * Receives the drag and swipe gestures on a list's rows.
 */
public interface ItemActionListener {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
