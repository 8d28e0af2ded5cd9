/*
 * Builds a BibleDao wired to the process-wide DatabaseService and to a preferences store made from
 * the context and value, then opens the DAO. Instances come only from create, and init runs inside
 * the constructor, so every instance is ready when it is returned.
 */
package app.biblia.db;

import android.content.Context;

import com.fensara.biblia.services.SharedPrefsService;

public final class BibleRepository extends BibleDao {

    private Context beanContext;
    private Object value;

    private BibleRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }

    public static BibleRepository create(Context context, Object value) {
        return new BibleRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.preferences = SharedPrefsService.createWithTarget(this.beanContext,this.value);
        this.context = this.beanContext;
        this.openDao();
    }
}
