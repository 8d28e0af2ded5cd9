/*
 * Builds a snippet DAO through create. setUp assigns the shared database before openDao, since
 * getDao reads it, and fills the base-class context.
 */
package app.biblia.db;

import android.content.Context;

public final class ReadingPlanSnippetDao extends ReadingPlanSnippetDaoBase {
    private Context context;
    private Object extra;

    private ReadingPlanSnippetDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingPlanSnippetDao create(Context context, Object extra) {
        return new ReadingPlanSnippetDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        super.context = context;
        openDao();
    }
}
