/*
 * Builds a FavouriteVersesDao on the shared DatabaseService and opens it; value is kept, but
 * nothing here reads it.
 */
package app.biblia.db;

import android.content.Context;

public final class FavouriteVersesRepository extends FavouriteVersesDao {

    private Context beanContext;
    private Object value;

    private FavouriteVersesRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }

    public static FavouriteVersesRepository create(Context context, Object value) {
        return new FavouriteVersesRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.context = this.beanContext;
        this.openDao();
    }
}
