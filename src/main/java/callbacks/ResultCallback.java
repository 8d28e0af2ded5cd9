/*
 * Single-method callback that reports only success or failure, with no error detail.
 */
package callbacks;

/**
 * Receives whether an operation succeeded.
 */
public interface ResultCallback {
    void onResult(boolean succeed);
}
