/*
 * Builds a cycle DAO through create. setUp also creates a ReadingPlanTestamentDao for
 * testamentDao, which saveCycle uses to store both testaments, before caching its own DAO.
 */
package app.biblia.db;

import android.content.Context;

public final class ReadingPlanCycleDao extends ReadingPlanCycleDaoBase {
    private Context context;
    private Object extra;

    private ReadingPlanCycleDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingPlanCycleDao create(Context context, Object extra) {
        return new ReadingPlanCycleDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        testamentDao = ReadingPlanTestamentDao.create(context, extra);
        super.context = context;
        openDao();
    }
}
