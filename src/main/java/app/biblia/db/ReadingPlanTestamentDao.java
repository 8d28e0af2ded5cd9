/*
 * Builds a testament DAO through create. setUp also creates a ReadingPlanSnippetDao for
 * snippetDao, which saveTestament uses for every snippet, before caching its own DAO.
 */
package app.biblia.db;

import android.content.Context;

public final class ReadingPlanTestamentDao extends ReadingPlanTestamentDaoBase {
    private Context context;
    private Object extra;

    private ReadingPlanTestamentDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingPlanTestamentDao create(Context context, Object extra) {
        return new ReadingPlanTestamentDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        snippetDao = ReadingPlanSnippetDao.create(context, extra);
        super.context = context;
        openDao();
    }
}
