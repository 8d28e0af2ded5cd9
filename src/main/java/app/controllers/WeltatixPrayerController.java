/*
 * Concrete Weltatix prayer controller whose create method wires the dialog service, Bible and
 * chapter DAOs, language service, HTML builder, theme and reader settings before returning. The
 * context is kept in context_ and copied at the end of initialize into the inherited context
 * field, which the base class uses for the translation dialog strings.
 */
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

public final class WeltatixPrayerController
    extends AbstractWeltatixPrayerController
{
    private Context context_;
    private Object host;
    private WeltatixPrayerController(Context context, Object host)
    {
        this.context_ = context;
        this.host = host;
        // All fields are assigned here, so load may be called on any instance returned by create.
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

    private void initialize()
    {
        dataService = DialogService.create(context_, host);
        calendar = BibleRepository.create(context_, host);
        languages = DefaultLanguagesService.create(context_, host);
        weltatixDao = ChapterRepository.create(context_, host);
        webRenderer = DefaultHtmlPageBuilder.create(context_, host);
        settings = ThemeService.createWithExtra(context_, host);
        service = DefaultReaderSettings.create(context_, host);
        // activity is set only for a MainActivityBase context. Otherwise it stays null, and tapped
        // links open no chapter, because the base listener checks it.
        if (context_ instanceof MainActivityBase) {
            activity = (MainActivityBase)context_;
        } else {
            Log.w("WeltatixPrayerControlle", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
        this.context = context_;
    }
}
