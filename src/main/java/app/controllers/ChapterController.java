/*
 * Builds a chapter presenter by filling the service and repository fields inherited from
 * ChapterPresenter, each from its own static factory fed the same Context and extra object.
 * Instances come only from create, because the constructor is private. The constructor stores both
 * inputs before initDependencies runs, since every factory call reads them. The activity field is
 * set only when the Context is a MainActivityBase; otherwise it stays unset and a warning is
 * logged.
 */
package app.controllers;

import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.IntroductionRepository;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DefaultNoteService;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ShareService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class ChapterController extends ChapterPresenter {
    private Context context;
    private Object target;

    /**
     * Both fields must be assigned before initDependencies, which passes them to every factory;
     * swapping the order would hand null to each one.
     */
    private ChapterController(Context context, Object object) {
        this.context = context;
        this.target = object;
        initDependencies();
    }

    public static ChapterController create(Context context, Object object) {
        return new ChapterController(context, object);
    }

    /**
     * Each inherited dependency gets a fresh instance built from the same context and target pair,
     * so all of them share one host.
     */
    private void initDependencies() {
        this.webPage = DefaultHtmlPageBuilder.create(this.context, this.target);
        this.themeSettings = ThemeService.createWithExtra(this.context, this.target);
        this.highlightStore = ShareService.create(this.context, this.target);
        this.chapterRepository = ChapterRepository.create(this.context, this.target);
        this.bookRepository = BookRepository.create(this.context, this.target);
        this.introductionRepository = IntroductionRepository.create(this.context, this.target);
        this.notesService = DefaultNoteService.create(this.context, this.target);
        this.preferences = SharedPrefsService.createWithTarget(this.context, this.target);
        this.readerSettings = DefaultReaderSettings.create(this.context, this.target);
        this.languagesService = DefaultLanguagesService.create(this.context, this.target);
        this.menuHandler = DialogService.create(this.context, this.target);

        // Only a MainActivityBase context can serve as the host activity; any other context class
        // leaves the activity field unset, so later code that uses the activity needs such a
        // context.
        if (this.context instanceof MainActivityBase)
            this.activity = (MainActivityBase) this.context;
        else
            Log.w("ChapterController_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }
}
