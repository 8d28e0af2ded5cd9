package app.biblia.db;

import android.content.Context;

/**
 * Process-wide singleton that holds the application context so no activity is retained.
 */
public final class DatabaseService extends DatabaseManager {

    private static DatabaseService instance;
    private Context beanContext;

    private DatabaseService(Context context) {
        this.beanContext = context;
    }

    /**
     * Not synchronized; two threads calling this at first use can build two instances.
     */
    public static DatabaseService getInstance(Context context) {
        if (instance == null) {
            // the shared l2.c_2 state is cleared while the instance is built and restored afterwards
            l2.c_2 originalContext = l2.c_2.c(null);
            instance = new DatabaseService(context.getApplicationContext());
            instance.init();
            l2.c_2.c(originalContext);
        }
        return instance;
    }

    private void init() {
        this.context = this.beanContext;
        this.createHelper();
    }
}
