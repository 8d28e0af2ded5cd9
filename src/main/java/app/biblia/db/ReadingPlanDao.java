/*
 * Builds a reading plan DAO through create. setUp also creates a cycle DAO, which builds a
 * testament DAO, which in turn builds a snippet DAO, so one call sets up the whole chain used to
 * save plans.
 */
package app.biblia.db;

import android.content.Context;

public final class ReadingPlanDao extends ReadingPlanDaoBase {
    private Context context;
    private Object extra;

    private ReadingPlanDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static ReadingPlanDao create(Context context, Object extra) {
        return new ReadingPlanDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        cycleDao = ReadingPlanCycleDao.create(context, extra);
        super.context = context;
        openDao();
    }
}
