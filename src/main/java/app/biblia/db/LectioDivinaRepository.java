/*
 * Builds a LectioDivinaDao bound to the shared database service. create calls the private
 * constructor, which stores its arguments and then runs init to fill the inherited fields and open
 * the DAO.
 */
package app.biblia.db;

import android.content.Context;

/**
 * Concrete LectioDivina DAO. It is built only through create, which runs init from the
 * constructor.
 */
public final class LectioDivinaRepository extends LectioDivinaDao {

    private Context rootContext;
    private Object target;

    private LectioDivinaRepository(Context rootContext, Object target) {
        super();
        this.rootContext = rootContext;
        this.target = target;
        init();
    }

    public static LectioDivinaRepository create(Context context, Object target) { return new LectioDivinaRepository(context, target); }

    private void init() {
            database = DatabaseService.getInstance(rootContext);
            context = rootContext;

        // database and context are assigned before openDao runs, so opening sees both inherited
        // fields set.
        openDao();
    }
}
