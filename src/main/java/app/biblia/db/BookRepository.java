/*
 * Builds a BookDao wired to the shared DatabaseService, its own BibleRepository and a preferences
 * store, all made from the same context and value, then opens the DAO. The one-argument create
 * leaves value null, so null is what reaches the BibleRepository and the preferences factory.
 */
package app.biblia.db;

import android.content.Context;

import com.fensara.biblia.services.SharedPrefsService;

public final class BookRepository extends BookDao {

    private Context beanContext;
    private Object value;

    private BookRepository(Context context) {
        this.beanContext = context;
        init();
    }

    public static BookRepository create(Context context) {
        return new BookRepository(context);
    }

    public static BookRepository create(Context context, Object value) {
        return new BookRepository(context, value);
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.bibleDao = BibleRepository.create(this.beanContext, this.value);
        this.preferences = SharedPrefsService.createWithTarget(this.beanContext, this.value);
        this.context = this.beanContext;
        this.openDao();
    }

    private BookRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }
}
