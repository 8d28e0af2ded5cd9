/*
 * Builds an ApiRequestDaoBase on the shared DatabaseService and opens it; value is kept, but
 * nothing here reads it.
 */
package app.biblia.db;

import android.content.Context;

public final class SettingsDao extends ApiRequestDaoBase {

    private Context beanContext;
    private Object value;

    private SettingsDao(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }

    public static SettingsDao create(Context context, Object value) {
        return new SettingsDao(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.context = this.beanContext;
        this.openDao();
    }
}
