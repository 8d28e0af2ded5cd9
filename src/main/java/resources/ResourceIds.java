/*
 * Holds one integer view identifier as a shared compile-time constant.
 */
package resources;

public abstract class ResourceIds {

    public static final int viewId = 2131297098;
}
