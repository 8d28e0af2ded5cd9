/*
 * Single-method hook that asks for the permission named by the given string.
 */
package callbacks;

/**
 * Asks the user for a runtime permission.
 */
public interface PermissionRequester {
    void request(String permission);
}
