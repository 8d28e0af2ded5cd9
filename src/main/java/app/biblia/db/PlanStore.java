/*
 * Concrete LectioDao whose factory builds an instance bound to a context. It points the inherited
 * database and context fields at that context, then opens the DAO.
 */
package app.biblia.db;

import android.content.Context;

public final class PlanStore extends LectioDao {

    private Context rootContext;
    private Object target;

    private PlanStore(Context rootContext, Object target) {
        super();
        this.rootContext = rootContext;
        this.target = target;
        init();
    }

    public static PlanStore create(Context context, Object target) { return new PlanStore(context, target); }

    private void init() {
            database = DatabaseService.getInstance(rootContext);
            context = rootContext;

        openDao();
    }
}
