/*
 * Builds the main controller from a context and an opaque payload, passing both to each
 * collaborator factory and storing the results in the base class's package-private fields during
 * construction. Callers use create, because the constructor is private. Once create returns, every
 * dependency is set except possibly activity.
 */
package app.controllers;

import app.biblia.db.VerseNumberDao;
import app.biblia.db.BookRepository;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextBookReferenceParser;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class MainController extends MainControllerBase {
    private Context context;
    private Object payload;

    private MainController(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        injectDependencies();
    }

    public static MainController create(Context context, Object payload) {
        return new MainController(context, payload);
    }

    private void injectDependencies() {
        this.dataSource = VerseNumberDao.create(this.context, payload);
        this.verseService = SharedPrefsService.createWithTarget(this.context, payload);
        this.prayerRepository = BookRepository.create(this.context, payload);
        this.chapterService = ContextBookReferenceParser.create(this.context, payload);
        this.dialogService = DialogService.create(this.context, payload);
        Context context = this.context;
        // activity is set only when the context is a MainActivityBase. Otherwise it stays null and
        // only a warning is logged, so base methods that use activity need such a context.
        if (context instanceof MainActivityBase) {
            this.activity = (MainActivityBase) context;
        } else {
            Log.w("MainController_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
    }

}
