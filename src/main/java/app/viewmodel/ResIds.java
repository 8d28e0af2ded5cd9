/*
 * Holds a single integer resource id constant, resId, for shared use.
 */
package app.viewmodel;

public abstract class ResIds {
	public static final int resId = 2131297101;
}
