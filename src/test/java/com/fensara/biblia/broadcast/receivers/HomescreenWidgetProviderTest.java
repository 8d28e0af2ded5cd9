/*
 * Robolectric test of the home-screen widget provider after the app's first start has stored a
 * drawn book, chapter and verse number in prefs. It rebuilds that reference through the
 * repositories and compares it with the widget's subtext, checks the widget text against the
 * chapter content and the background against the toolbar color, then taps refresh, rotates and
 * taps search. The WidgetUpdates shadow, installed through @Config, lets the provider's
 * component-wide updates reach the widget the test created.
 */
package com.fensara.biblia.broadcast.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testing.AppTestSupport;

/**
 * The random-verse widget after the first download: the verse drawn from the stored Bible, and
 * its buttons, which open the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomescreenWidgetProviderTest.WidgetUpdates.class)
public class HomescreenWidgetProviderTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Android updates every widget of a provider given by its component; so does this shadow. */
    @Implements(AppWidgetManager.class)
    public static class WidgetUpdates extends ShadowAppWidgetManager {
        /**
         * Turns a component-wide update into an id-based one for every id getAppWidgetIds returns
         * for that provider, so a widget made through createWidget also receives it.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void showsARandomVerseAndItsButtonsOpenTheApp() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        // createWidget gets the provider to build the views for a new widget id from
        // home_screen_widget.
        int id = widgets.createWidget(HomescreenWidgetProvider.class, R.layout.home_screen_widget);
        View widget = widgets.getViewFor(id);

        SharedPreferences prefs = main.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        // The widget's verse is expected to match the numbers stored under these three keys.
        Book book = BookRepository.create(main).findByNumber(prefs.getInt("drawn book number provider", 0));
        Chapter chapter = ChapterRepository.create(main).findByNumberInBook(prefs.getInt("drawn chapter number provider", 0), book);
        int verse = prefs.getInt("drawn verse number provider", 0);
        // E.g. short title "Rdz", chapter 1 and verse 3 must read "Rdz 1, 3".
        assertEquals(book.getShortTitle() + " " + chapter.getNumber() + ", " + verse,
                ((TextView) widget.findViewById(R.id.subtext)).getText().toString());
        String text = ((TextView) widget.findViewById(R.id.text)).getText().toString();
        // Chapter content holds markup; the lazy <.*?> removes each tag on its own and keeps the
        // text between tags, which must contain the widget text. The message prints both strings
        // on failure.
        assertTrue(text + " // " + chapter.getContent(), !text.isEmpty() && chapter.getContent().replaceAll("<.*?>", "").contains(text));
        // The background must be a ColorDrawable for the cast to hold.
        assertEquals(ContextCompat.getColor(main, R.color.theme_light_toolbar),
                ((ColorDrawable) widget.findViewById(R.id.home_screen_widget).getBackground()).getColor());

        // After the refresh button and a rotation, which builds the widget from the views last
        // pushed, a button's tap comes back to the widget as a broadcast, which opens the app's
        // screen.
        widget.findViewById(R.id.update_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        widgets.getViewFor(id).findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is taken from the application, where the broadcast's handling starts
        // the activity.
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
        // "Search" is also the "open" value that AppStartTest expects to open search_fragment.
        assertEquals("Search", open.getStringExtra("open"));
    }
}
