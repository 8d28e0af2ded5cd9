/*
 * Single-method callback that holds the work deferred until a permission is granted.
 */
package callbacks;

/**
 * Run once the permission it waited for is granted.
 */
public interface PermissionCallback {
    void proceed();
}
