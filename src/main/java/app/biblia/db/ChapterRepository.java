/*
 * Builds a ChapterDao wired to the shared DatabaseService plus a BookRepository and an
 * IntroductionRepository made from the same context and value, then opens the DAO. The
 * BookRepository builds its own BibleRepository, so one ChapterRepository creates that whole
 * chain; the one-argument create leaves value null for all of them.
 */
package app.biblia.db;

import android.content.Context;

public final class ChapterRepository extends ChapterDao {

    private Context beanContext;
    private Object value;

    private ChapterRepository(Context context) {
        this.beanContext = context;
        init();
    }

    private void init() {
        this.database = DatabaseService.getInstance(this.beanContext);
        this.bookDao = BookRepository.create(this.beanContext, this.value);
        this.introductionDao = IntroductionRepository.create(this.beanContext, this.value);
        this.context = this.beanContext;
        this.openDao();
    }

    public static ChapterRepository create(Context context) {
        return new ChapterRepository(context);
    }

    public static ChapterRepository create(Context context, Object value) {
        return new ChapterRepository(context, value);
    }

    private ChapterRepository(Context context, Object value) {
        this.beanContext = context;
        this.value = value;
        init();
    }
}
