/*
 * Constructs a PageLoader and fills its API service, feedback service, page DAO and plan store
 * from the given context and source during construction. create is the only entry point because
 * the constructor is private. The activity field is assigned only when the context is an Activity;
 * otherwise a warning is logged and the field is left unassigned here.
 */
package app.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.biblia.db.PageDao;
import app.biblia.db.PlanStore;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.FeedbackService;

public final class PagesController extends PageLoader {
    private Context context;

    private Object source;

    private PagesController(Context context, Object source) {
        this.context = context;
        this.source = source;
        populate();
    }

    public static PagesController create(Context context, Object source) {
        return new PagesController(context, source);
    }

    private void populate() {
        apiService = ContextApiService.fromContextAndObject(context, source );
        progress = FeedbackService.create(context, source);
        pageDao = PageDao.create(context, source);
        lectioDao = PlanStore.create(context, source);

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("PagesController_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }
}
