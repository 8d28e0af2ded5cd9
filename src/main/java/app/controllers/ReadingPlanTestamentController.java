/*
 * Builds the reading-plan controller by filling the data access, API, preferences and dialog
 * fields inherited from ReadingPlanBase from one Context and extra object. Instances come only
 * from create, and the constructor stores both inputs before any factory runs. The host activity
 * is linked only when the Context is a MainActivityBase.
 */
package app.controllers;

import app.biblia.db.ChapterRepository;
import app.biblia.db.ReadingPlanSnippetDao;
import app.biblia.db.ReadingPlansProgressItemDao;
import app.biblia.db.SettingsDao;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.ContextBookReferenceParser;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class ReadingPlanTestamentController extends ReadingPlanBase {
    private Context context;
    private Object target;

    private ReadingPlanTestamentController(Context context, Object object) {
        this.context = context;
        this.target = object;
        initDependencies();
    }

    public static ReadingPlanTestamentController create(Context context, Object object) {
        return new ReadingPlanTestamentController(context, object);
    }

    /**
     * Every factory receives the same context and target, so all of them share one host.
     */
    private void initDependencies() {
        this.planService = ReadingPlanSnippetDao.create(this.context, this.target);
        this.progressStore = ReadingPlansProgressItemDao.create(this.context, this.target);
        this.apiService = ContextApiService.fromContextAndObject(this.context, this.target);
        this.chapterDao = ChapterRepository.create(this.context, this.target);
        this.prefsStore = SharedPrefsService.createWithTarget(this.context, this.target);
        this.offlineQueue = SettingsDao.create(this.context, this.target);
        this.dialogService = DialogService.create(this.context, this.target);
        // The inherited chapterRepository field gets a ContextBookReferenceParser here, not a
        // repository class; any change must keep the field's declared type in ReadingPlanBase.
        this.chapterRepository = ContextBookReferenceParser.create(this.context, this.target);

        // Other context classes leave the activity unset, and only a warning is logged.
        if (this.context instanceof MainActivityBase)
            this.activity = (MainActivityBase) this.context;
        else
            Log.w("ReadingPlanTestamentCon", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }
}
