/*
 * Drives a home-screen widget that shows a random Bible verse in the current theme's colours, with
 * buttons that launch parts of the app. Both onUpdate and the update branch of onReceive rebuild
 * the whole view: theme colours, a verse drawn from the book and chapter stores, click intents,
 * then a push to every instance. Each click is broadcast back here with its own action string.
 * onReceive forwards that string to the main activity as the open extra unless it is a widget
 * lifecycle action.
 */
package com.fensara.biblia.broadcast.receivers;

import app.biblia.db.BookDao;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterDao;
import app.biblia.db.ChapterRepository;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivity_;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomescreenWidgetProvider extends AppWidgetProvider {
    /**
     * Extra key the main activity receives, holding one of the OPEN_ values or another action
     * string. AlarmReceiver also uses it with OPEN_PLAN.
     */
    public static final String INTENT_KEY = "open";
    public static final String OPEN_BIBLE = "Bible";
    public static final String OPEN_BIBLE_ON_FRAGMENT = "BibleOnFragment";
    public static final String OPEN_SEARCH = "Search";
    public static final String OPEN_FAVOURITES = "Favourites";
    public static final String OPEN_READINGS = "Readings";
    public static final String OPEN_PRAYERS = "Prayers";
    public static final String OPEN_WELTATIX = "Weltatix";
    public static final String OPEN_PRAYER_BY_ID = "Prayer-by-id";
    public static final String OPEN_PLAN = "Plan";
    static final String WIDGET_UPDATE_ACTION = "android.appwidget.action.APPWIDGET_UPDATE";

    /**
     * Scratch state for setRandomData: the drawn positions are written here, then stored in prefs
     * and shown in the subtitle.
     */
    int bookNumber;
    int chapterNumber;
    int lineNumber;

    public Book drawnBook;
    public Chapter drawnChapter;

    private void bindThemeColor(RemoteViews view, Context context) {
        ThemeServiceBase themeService = ThemeService.create(context);

        int backgroundColour = ContextCompat.getColor(context, themeService.isDarkMode() ? R.color.theme_dark_toolbar : R.color.theme_light_toolbar);
        int textColour = ContextCompat.getColor(context, themeService.isDarkMode() ? R.color.theme_dark_textColorHighlightPrimary : R.color.theme_light_textColorHighlightPrimary);

        // RemoteViews can only call named setters on the remote side, so the colours go through
        // setBackgroundColor and setTextColor by name.
        view.setInt(R.id.home_screen_widget, "setBackgroundColor", backgroundColour);
        view.setInt(R.id.text, "setTextColor", textColour);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        // Addressing the provider's component rather than single ids updates every placed instance
        // of the widget at once.
        ComponentName myWidget = new ComponentName(context, HomescreenWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

    private void setRandomData(RemoteViews view, Context context) {
        PrefsStore prefs = SharedPrefsService.create(context);
        BookDao bookRepository = BookRepository.create(context);
        ChapterDao chapterRepository = ChapterRepository.create(context);

        Random rand = new Random();
        try {
            // nextInt(n) + 1 gives 1 to n; with a count of 5 it returns 1 to 5. A count of zero
            // makes nextInt throw, which the catch below absorbs, leaving the texts unchanged.
            bookNumber = rand.nextInt((int)bookRepository.countBooks()) + 1;
            drawnBook = bookRepository.findByNumber(bookNumber);
            chapterNumber = rand.nextInt((int)chapterRepository.countByBook(drawnBook)) + 1;
            drawnChapter = chapterRepository.findByNumberInBook(chapterNumber, drawnBook);
            // A chapter reporting no verses still gets verse 1, since nextInt(0) would throw.
            if(drawnChapter.getVerseCount() == 0)
                lineNumber = 1;
            else
                lineNumber = rand.nextInt(drawnChapter.getVerseCount()) + 1;
            // The draw is saved in preferences so it stays readable after this call returns.
            prefs.putInt("drawn book number provider", bookNumber);
            prefs.putInt("drawn chapter number provider", drawnChapter.getNumber());
            prefs.putInt("drawn verse number provider", lineNumber);
            String chapterContents = drawnChapter.getContent();
            // Drawn verse: from its bold number up to the next bold tag, or the chapter's end
            String regExVerse = "<b>"+lineNumber+".*?</b>.*?(<b>|$)";
            Pattern pattern = Pattern.compile(regExVerse, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(chapterContents);
            if (matcher.find()) {
                // Tags are stripped, the verse number is removed, one leading character is dropped
                // and spaces are trimmed. For verse 3, '<b>3.</b> Light came <b>' becomes '3.
                // Light came ', then '. Light came ', then 'Light came'.
                view.setTextViewText(R.id.text, matcher.group().replaceAll("<.*?>","").replace(String.valueOf(lineNumber),"").substring(1).trim());
            }
            // Set even when the pattern finds nothing; chapter 3 verse 16 gives the short title
            // followed by '3, 16'.
            view.setTextViewText(R.id.subtext, drawnBook.getShortTitle() + " " + chapterNumber + ", " + lineNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        // An explicit intent to this class, so clicks reach onReceive. PendingIntents differing
        // only in action stay distinct despite sharing request code 0, because the action takes
        // part in intent matching.
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, 0, intent, 0);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes lifecycle broadcasts to the callbacks, calling onUpdate only when
        // the intent carries widget ids. The update button's intent carries none, so the branch
        // below redraws for it.
        super.onReceive(context, intent);

        String action = intent.getAction();

        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.home_screen_widget);
            bindThemeColor(remoteView, context);
            setRandomData(remoteView, context);
            bindButtons(remoteView, context);
            pushWidgetUpdate(context, remoteView);
        }
        // Lifecycle actions end here, so only button actions open the app; the update action
        // returns after its redraw above.
        List<String> openIntentFilter = new ArrayList<String>() {{
            add(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            add(AppWidgetManager.ACTION_APPWIDGET_DELETED);
            add(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
            add(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
            add(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED);
        }};
        if(openIntentFilter.contains(action)){
            return;
        }
        Intent openIntent = new Intent(context, MainActivity_.class);
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        // CLEAR_TOP drops activities above an existing main activity.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action string itself becomes the open extra; a tap on the search button sends
        // 'Search'.
        openIntent.putExtra(INTENT_KEY, intent.getAction());
        context.startActivity(openIntent);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // The given ids are not used; the views go to every instance through pushWidgetUpdate.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.home_screen_widget);
        setRandomData(remoteView, context);
        bindThemeColor(remoteView, context);
        bindButtons(remoteView, context);
        pushWidgetUpdate(context, remoteView);
    }

    /**
     * The click intents of the widget's buttons; every full update carries them, since the
     * launcher rebuilds the widget from the last views pushed.
     */
    private void bindButtons(RemoteViews remoteView, Context context) {
        remoteView.setOnClickPendingIntent(R.id.mainLayout, getPendingSelfIntent(context, OPEN_BIBLE));
        remoteView.setOnClickPendingIntent(R.id.search_btn, getPendingSelfIntent(context, OPEN_SEARCH));
        remoteView.setOnClickPendingIntent(R.id.favorites_btn, getPendingSelfIntent(context, OPEN_FAVOURITES));
        remoteView.setOnClickPendingIntent(R.id.readings_btn, getPendingSelfIntent(context, OPEN_READINGS));
        remoteView.setOnClickPendingIntent(R.id.prayers_btn, getPendingSelfIntent(context, OPEN_PRAYERS));
        remoteView.setOnClickPendingIntent(R.id.weltatix_btn, getPendingSelfIntent(context, OPEN_WELTATIX));
        remoteView.setOnClickPendingIntent(R.id.update_btn, getPendingSelfIntent(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        remoteView.setOnClickPendingIntent(R.id.text, getPendingSelfIntent(context, OPEN_BIBLE_ON_FRAGMENT));
        remoteView.setOnClickPendingIntent(R.id.subtext, getPendingSelfIntent(context, OPEN_BIBLE_ON_FRAGMENT));
    }
}
