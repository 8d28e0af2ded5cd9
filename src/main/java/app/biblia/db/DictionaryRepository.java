/*
 * Builds a DictionaryDao on the shared DatabaseService and opens it; value is kept, but nothing
 * here reads it.
 */
package app.biblia.db;

import android.content.Context;

public final class DictionaryRepository extends DictionaryDao {

    private Context beanContext;
    private Object value;

    private DictionaryRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }

    public static DictionaryRepository create(Context context, Object value) {
        return new DictionaryRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.context = this.beanContext;
        this.openDao();
    }
}
