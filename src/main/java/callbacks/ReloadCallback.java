/*
 * Single-method callback with no result, run when the work ends.
 */
package callbacks;

/**
 * Told when a background load or sync has finished.
 */
public interface ReloadCallback {
    void onComplete();
}
