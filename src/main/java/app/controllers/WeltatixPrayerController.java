package app.controllers;

import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterRepository;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

/**
 * Concrete prayer controller built through create(). It also sets the inherited context field, so
 * the dialog text in load() can be resolved.
 */
public final class WeltatixPrayerController
    extends AbstractWeltatixPrayerController
{
    private Context context35;
    private Object host;
    private WeltatixPrayerController(Context context, Object host)
    {
        this.context35 = context;
        this.host = host;
        initialize();
    }

    /**
     * Get a new WeltatixPrayerController instance.
     * @param context
     * @param host
     * @return A new WeltatixPrayerController instance.
     */
    public static WeltatixPrayerController create(Context context, Object host)
    {
        return new WeltatixPrayerController(context, host);
    }

    /**
     * The services are created first. activity stays null when the context is not a
     * MainActivityBase, and links are then ignored.
     */
    private void initialize()
    {
        dataService = DialogService.create(context35, host);
        calendar = BibleRepository.create(context35, host);
        languages = DefaultLanguagesService.create(context35, host);
        weltatixDao = ChapterRepository.create(context35, host);
        webRenderer = DefaultHtmlPageBuilder.create(context35, host);
        settings = ThemeService.createWithExtra(context35, host);
        service = DefaultReaderSettings.create(context35, host);
        if (context35 instanceof MainActivityBase) {
            activity = (MainActivityBase)context35;
        } else {
            Log.w("WeltatixPrayerControlle", "Due to Context class " + context35.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
        // Assigned last, and load() needs it for the dialog strings.
        this.context = context35;
    }
}
