/*
 * Concrete Lectio Divina controller built through create, which stores the context and host and
 * then wires every collaborator the base class uses. Each service and DAO comes from a factory
 * given the same context and host pair. The activity field is filled only when the context is a
 * MainActivityBase. Otherwise a warning is logged and activity stays null, while base methods such
 * as getDialogTitle and renderReading call it.
 */
package app.controllers;

import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.LectioDivinaRepository;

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

/**
 * Lectio Divina Controller.
 */
public final class LectioDivinaController
        extends AbstractLectioDivinaController
{
    private Context context;
    /**
     * Passed unchanged to every factory, along with the context.
     */
    private Object host;
    private LectioDivinaController(Context context, Object host)
    {
        this.context = context;
        this.host = host;
        // initialize runs inside the constructor, so an instance returned by create already has
        // all its fields set. load still has to be called to start showing readings.
        initialize();
    }

    /**
     * Get a new LectioDivinaController instance.
     * @param context
     * @param host
     * @return A new LectioDivinaController instance.
     */
    public static LectioDivinaController create(Context context, Object host)
    {
        return new LectioDivinaController(context, host);
    }

    private void initialize()
    {
        apiService = ContextApiService.fromContextAndObject(context, host);
        progress = FeedbackService.create(context, host);
        service = DialogService.create(context, host);
        calendar = BibleRepository.create(context, host);
        languages = DefaultLanguagesService.create(context, host);
        readingDao = LectioDivinaRepository.create(context, host);
        readingsService = SharedPrefsService.createWithTarget(context, host);
        webRenderer = DefaultHtmlPageBuilder.create(context, host);
        settings = ThemeService.createWithExtra(context, host);
        dataService = DefaultReaderSettings.create(context, host);
        weltatixDao = ChapterRepository.create(context, host);
        readingsApi = ReadingsService.create(context, host);
        // Any other context leaves activity unassigned; only the warning below marks this.
        if (context instanceof MainActivityBase) {
            activity = (MainActivityBase)context;
        } else {
            Log.w("LectioDivinaController_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
    }
}
