/*
 * Builds a WeltatixDao on the shared DatabaseService with an ApiService made from the context and
 * value, then opens the DAO; findByDate needs that ApiService for dates not stored locally.
 */
package app.biblia.db;

import android.content.Context;

import com.fensara.biblia.services.ContextApiService;

public final class WeltatixRepository extends WeltatixDao {

    private Context beanContext;
    private Object value;

    private WeltatixRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        this.init();
    }

    public static WeltatixRepository create(Context context, Object value) {
        return new WeltatixRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.apiService = ContextApiService.fromContextAndObject(this.beanContext, this.value);
        this.context = this.beanContext;
        this.openDao();
    }
}
