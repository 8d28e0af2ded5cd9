/*
 * Keeps one DatabaseService per process, built from the application context rather than the
 * caller's context. The first getInstance call creates it and its helper; later calls ignore their
 * context and return the same object.
 */
package app.biblia.db;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatabaseService extends DatabaseManager {

    private static DatabaseService instance;
    private Context beanContext;

    private DatabaseService(Context context) {
        this.beanContext = context;
    }

    public static DatabaseService getInstance(Context context) {
        if (instance == null) {
            // the shared OnViewChangedNotifier state is cleared while the instance is built and
            // restored afterwards
            OnViewChangedNotifier originalContext = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DatabaseService(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(originalContext);
        }
        return instance;
    }

    private void init() {
        this.context = this.beanContext;
        this.createHelper();
    }
}
