/*
 * Single-method callback that hands a picked index back to its caller.
 */
package callbacks;

/**
 * Receives the index of the item the user picked.
 */
public interface IndexCallback {
    void onIndexSelected(int index);
}
