/*
 * Builds the readings controller by filling the API, DAO, preferences, rendering, theme, settings
 * and language fields inherited from ReadingsControllerBase. Every field is built from the same
 * Context and extra object. Instances come only from create, and the constructor stores both
 * inputs before initDependencies uses them. The host activity is linked only when the Context is a
 * MainActivityBase. WidgetController also builds one of these as its home view.
 */
package app.controllers;

import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.ReadingDao;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ReadingsService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class ReadingsController extends ReadingsControllerBase {
    private Context context;
    private Object target;

    private ReadingsController(Context context, Object object) {
        this.context = context;
        this.target = object;
        initDependencies();
    }

    public static ReadingsController create(Context context, Object object) {
        return new ReadingsController(context, object);
    }

    /**
     * All of these fields must be set before initialize, renderReading or fetchUserId is called on
     * the base class, since those methods use them without null checks.
     */
    private void initDependencies() {
        this.apiService = ContextApiService.fromContextAndObject(this.context, this.target);
        this.appSettings = FeedbackService.create(this.context, this.target);
        this.dialogs = DialogService.create(this.context, this.target);
        this.readingPlanDao = BibleRepository.create(this.context, this.target);
        this.readingDao = ReadingDao.create(this.context, this.target);
        this.preferences = SharedPrefsService.createWithTarget(this.context, this.target);
        this.htmlRenderer = DefaultHtmlPageBuilder.create(this.context, this.target);
        this.styleProvider = ThemeService.createWithExtra(this.context, this.target);
        this.dataProvider = DefaultReaderSettings.create(this.context, this.target);
        // The base class looks up chapters for link clicks through bibleDao and fetches streams
        // through readingsApi, so these two feed different flows.
        this.bibleDao = ChapterRepository.create(this.context, this.target);
        this.readingsApi = ReadingsService.create(this.context, this.target);
        this.languages = DefaultLanguagesService.create(this.context, this.target);

        // Without a MainActivityBase context the activity stays unset, and renderReading,
        // isConnected and startTts all call it.
        if (this.context instanceof MainActivityBase)
            this.activity = (MainActivityBase) this.context;
        else
            Log.w("ReadingsController_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }
}
