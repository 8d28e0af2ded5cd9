/*
 * Robolectric tests of the app's start, run at a fixed 400 by 800 dp size with native graphics so
 * the window can be drawn into a real bitmap. With no "open" property the first test checks the
 * home cards, then drags and swipes them and checks that back must be pressed twice; with one it
 * only waits for a screen and writes its screenshot. The second test walks every visible drawer
 * item, each "open" value and a deep link, and the third starts with the server stopped and starts
 * it again before retrying. awaitHomeCards is the wait every home screen check goes through.
 */
package com.fensara.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapters.WidgetListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fragments.ListFragment;
import testing.AppTestSupport;

/**
 * The start of the app, as a user's first launch takes it: the launcher activity, the "continue"
 * button of its start view, the main screen with the intro, the first download from the server
 * stand-in and the home cards. It is also the start harness: the system property "open" is passed
 * to the main screen as its "open" extra, and a PNG of the settled window is written to
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class AppStartTest {

    /**
     * The offline test stops this shared server and starts it again, so it has to be running once
     * that test ends for the other tests to reach it.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void firstStartDownloadsAndShowsTheHomeCards() throws Exception {
        // Read from the JVM's system properties; null or empty means the plain first start with
        // the home cards.
        String open = System.getProperty("open");
        MainActivity_ main = AppTestSupport.startApp(open);
        if (open == null || open.isEmpty()) {
            RecyclerView home = awaitHomeCards(main);
            // The readings card shows the title of today's readings, which the download stored.
            String today = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date());
            assertTrue("no card shows today's readings", cardTextsContain(home, today));
        } else {
            // With a named target there are no cards to check, so any fragment in the container
            // ends the wait, for up to 60000 ms.
            AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null, 60000);
        }
        // The screenshot waits until the progress view is no longer shown, so it captures a
        // settled screen.
        AppTestSupport.await(() -> !main.findViewById(R.id.progressView).isShown(), 30000);
        // The file is named "start" for the plain start and "start-" plus the target otherwise,
        // e.g. "start-Search".
        System.out.println("screenshot: " + screenshot(main, open == null || open.isEmpty() ? "start" : "start-" + open));
        // The card and back checks only apply to the home screen, so a named target ends the test
        // here.
        if (open != null && !open.isEmpty()) return;

        // Dragging renumbers the cards' priorities in order; swiping one off stores -1 and offers it
        // again under the add button.
        RecyclerView cards = main.findViewById(R.id.list);
        WidgetListAdapter adapter = (WidgetListAdapter) cards.getAdapter();
        // Moving the card at 0 to 1 puts readings below bible, after which bible holds priority 0
        // and readings 1; the default -2 makes a missing key fail both checks.
        adapter.onItemMove(0, 1);
        SharedPreferences prefs = main.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        assertEquals(0, prefs.getInt("bible priority", -2));
        assertEquals(1, prefs.getInt("readings priority", -2));
        // Index 0 is bible only because of the move above, so the order of these two calls
        // matters.
        adapter.onItemDismiss(0);
        assertEquals(-1, prefs.getInt("bible priority", -2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_right_1).getVisibility());

        // Back exits from the home screen only when pressed twice.
        main.onBackPressed();
        // The first press only shows the press_back_exit toast and keeps the activity running.
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsAndOpenValuesReachTheirScreens() throws Exception {
        MainActivity_ main = AppTestSupport.startApp(null);
        awaitHomeCards(main);
        Menu menu = ((NavigationView) main.findViewById(R.id.activity_main_nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Home is skipped because it is the screen already shown, and hidden items are skipped
            // because a user cannot reach them.
            if (item.getItemId() == R.id.nav_fragment_home || !item.isVisible()) continue;
            main.onNavigationItemSelected(item);
            // Idling runs the queued fragment transaction before the container is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A ListFragment still in the container counts as the item not having opened its own
            // screen.
            assertFalse(item.getTitle() + " did not open its screen", screen instanceof ListFragment);
        }

        // A later start with data downloaded opens the "open" target at once.
        main.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE).edit().putInt("drawn book number provider", 1)
                .putInt("drawn chapter number provider", 1).putInt("drawn verse number provider", 1).commit();
        // "Bible" opens the book list until a chapter has been read, and the last chapter after it.
        String[][] targets = {{"Bible", "bible_fragment"}, {"Search", "search_fragment"}, {"Favourites", "favourites_fragment"},
                {"Readings", "readings_fragment"}, {"BibleOnFragment", "chapter_fragment"}, {"Plan", "reading_plans_fragment"},
                {"Weltatix", "weltatix_fragment"}, {"Settings", "reading_plans_fragment"}, {"Prayers", "prayers_fragment"},
                {"Prayer-by-id", "widget_fragment"}, {"Anything else", "widget_fragment"}};
        // Each value starts a fresh activity carrying it as the "open" extra and looks for the
        // fragment tag; going by the table, "Settings" lands on reading_plans_fragment, and
        // "Prayer-by-id" and any unknown value land on widget_fragment.
        for (String[] target : targets) {
            Intent intent = new Intent(main, MainActivity_.class).putExtra("open", target[0]);
            // setup takes the activity through create, start and resume before the looper is
            // idled.
            MainActivity_ opened = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(target[0] + " did not open " + target[1], opened.getSupportFragmentManager().findFragmentByTag(target[1]));
        }
        // A link whose path holds "/deep-link/" names its screen in the rest of the path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/deep-link/prayers"), main, MainActivity_.class);
        MainActivity_ linked = Robolectric.buildActivity(MainActivity_.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The last path segment, "prayers", has to open the prayers screen.
        assertNotNull(linked.getSupportFragmentManager().findFragmentByTag("prayers_fragment"));
    }

    @Test
    public void offlineFirstStartRetriesOnceTheServerAnswers() throws Exception {
        // Stopped before the start so the first download cannot reach the server.
        server.stop();
        MainActivity_ main = AppTestSupport.startApp(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        // After the failed download the progress dialog shows its try-again group and hides its
        // indicator, and no fragment has been placed yet.
        AppTestSupport.await(() -> progress.findViewById(R.id.tryAgainGroup).getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.GONE, progress.findViewById(R.id.indicatorView).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);

        server.start();
        // Retry is pressed only after the server is back, so the second download can finish and
        // the cards appear.
        progress.findViewById(R.id.retry_button).performClick();
        awaitHomeCards(main);
    }

    /** Waits until the home dashboard lists its cards and none of them is still loading. */
    private static RecyclerView awaitHomeCards(MainActivity_ main) throws Exception {
        AppTestSupport.await(() -> {
            RecyclerView cards = main.findViewById(R.id.list);
            // No children means nothing is bound yet; each card has its own loading_view, and any
            // one still visible keeps the wait going, for up to 60000 ms.
            if (cards == null || cards.getChildCount() == 0) return false;
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i).findViewById(R.id.loading_view).getVisibility() == View.VISIBLE) return false;
            }
            return true;
        }, 60000);
        // The list is looked up again after the wait, since the lambda only returns a boolean.
        return main.findViewById(R.id.list);
    }

    private static boolean cardTextsContain(RecyclerView cards, String text) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Only the bound children are searched, so a card outside the 800 dp window isn't
            // seen; a null text is skipped.
            CharSequence description = ((TextView) cards.getChildAt(i).findViewById(R.id.description_text)).getText();
            if (description != null && description.toString().contains(text)) return true;
        }
        return false;
    }

    private static String screenshot(Activity activity, String name) throws Exception {
        View window = activity.getWindow().getDecorView();
        // ARGB_8888 at the decor view's laid-out size; createBitmap rejects a width or height of
        // 0, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        // Creates target/screenshots under the working directory; if it already exists nothing
        // changes.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
