/*
 * Holds process-wide static state. init stores the given context, caches its package name and
 * marks the class as initialized.
 */
package app.util;

import android.content.Context;

import java.util.Hashtable;
import java.util.LinkedList;

public abstract class AppGlobals {

    private static Hashtable cache = new Hashtable();
    private static LinkedList queue = new LinkedList();
    private static String packageName;
    private static Context appContext;
    private static boolean initialized;

    public static void init(Context context) {
        appContext = context;
        packageName = appContext.getPackageName();
        initialized = true;
    }
}
