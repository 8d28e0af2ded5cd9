/*
 * Builds a reading DAO through create. setUp takes the shared database, sets the base-class
 * context and caches the DAO for the base-class helpers.
 */
package app.biblia.db;

import android.content.Context;

public final class ReadingDao extends ReadingDaoBase {
    private Context context;
    private Object extra;

    private ReadingDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingDao create(Context context, Object extra) {
        return new ReadingDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        super.context = context;
        openDao();
    }
}
