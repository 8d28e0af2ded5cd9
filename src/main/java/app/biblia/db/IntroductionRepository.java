/*
 * Builds an IntroductionDao on the shared DatabaseService and opens it; value is kept, but nothing
 * here reads it.
 */
package app.biblia.db;

import android.content.Context;

public final class IntroductionRepository extends IntroductionDao {

    private Context beanContext;
    private Object value;

    private IntroductionRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }

    public static IntroductionRepository create(Context context, Object value) {
        return new IntroductionRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.context = this.beanContext;
        this.openDao();
    }
}
