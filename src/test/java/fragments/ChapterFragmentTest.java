package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.User;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import bridge.JsBridge;
import server.StubServer;
import testing.AppTestSupport;

/**
 * Reading the Bible from the start: the drawer's Bible item, the book picker, the chapter page of
 * the default translation, moving to the next and previous page across books, and the font size.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bookPickerOpensAChapterThatMovesAcrossBooks() throws Exception {
        MainActivity_ main = startMain();
        main.onNavigationItemSelected(menuItem(main, R.id.nav_fragment_bible));
        idle();
        BookFragment books = (BookFragment) current(main);

        // The title filter ignores case and the Polish letters.
        books.searchView.setQuery("KSIEGA", false);
        idle();
        ExpandableListAdapter found = books.bookList.getExpandableListAdapter();
        assertEquals(2, found.getChildrenCount(0));
        assertEquals(0, found.getChildrenCount(1));
        books.searchView.setQuery("", false);
        idle();
        assertEquals(2, books.bookList.getExpandableListAdapter().getChildrenCount(1));

        books.bookList.performItemClick(null, books.bookList.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        idle();
        BookFragment genesis = (BookFragment) current(main);
        assertEquals(2, genesis.chapterGrid.getAdapter().getCount());
        assertEquals(2, genesis.introductionList.getAdapter().getCount());

        genesis.chapterGrid.performItemClick(null, 0, 0);
        idle();
        ChapterFragment chapter = (ChapterFragment) current(main);
        assertTrue(page(chapter).contains("<span class=\"verse\" id=\"v1\"> Na początku stworzył Bóg"));
        assertEquals("Księga Rodzaju", chapter.titleView.getText().toString());
        assertEquals("1", chapter.subtitleView.getText().toString());
        assertNotNull(shadowOf(chapter.webView).getJavascriptInterface("bible"));

        chapter.optionsBar.getNextImageView().performClick();
        idle();
        assertTrue(page(chapter).contains("Tak dokończone są niebiosa"));
        // After the last chapter of a book comes the next book's introduction, then its chapters.
        chapter.optionsBar.getNextImageView().performClick();
        idle();
        assertTrue(page(chapter).contains("Stary Testament zbiera księgi"));
        assertEquals("Księga Psalmów", chapter.titleView.getText().toString());
        chapter.optionsBar.getNextImageView().performClick();
        idle();
        assertTrue(page(chapter).contains("Błogosławiony mąż"));
        chapter.optionsBar.getPreviousImageView().performClick();
        idle();
        chapter.optionsBar.getPreviousImageView().performClick();
        idle();
        assertTrue(page(chapter).contains("Tak dokończone są niebiosa"));
        assertEquals("2", chapter.subtitleView.getText().toString());
    }

    @Test
    public void fontSizeFromTheDialogAndThePinchShowsInThePageAndStays() throws Exception {
        MainActivity_ main = startMain();
        main.openVerse(1, 1, 1);
        idle();
        ChapterFragment chapter = (ChapterFragment) current(main);
        assertTrue(page(chapter).contains("font-size: 16px"));

        chapter.optionsBar.getFontImageView().performClick();
        idle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_increase_size);
        dialog.performClick();
        idle();
        assertTrue(page(chapter).contains("font-size: 18px"));

        // A pinch outwards steps the size up once more, a pinch inwards down.
        chapter.chapterViewModel.increaseFontSize();
        idle();
        assertTrue(page(chapter).contains("font-size: 22px"));
        chapter.chapterViewModel.decreaseFontSize();
        chapter.chapterViewModel.decreaseFontSize();
        idle();
        assertTrue(page(chapter).contains("font-size: 16px"));
        chapter.chapterViewModel.increaseFontSize();
        idle();

        // The size is kept for the next chapter opened.
        main.openVerse(2, 1, 1);
        idle();
        ChapterFragment psalm = (ChapterFragment) current(main);
        assertTrue(page(psalm).contains("Błogosławiony mąż"));
        assertTrue(page(psalm).contains("font-size: 18px"));
    }

    /**
     * Starts the main screen as the launcher opens it, leaves the intro it shows on a first start,
     * and waits until the first download has stored the default translation.
     */
    public static MainActivity_ startMain() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        if (intro != null) {
            Activity introActivity = Robolectric.buildActivity(
                    Class.forName(intro.intent.getComponent().getClassName()).asSubclass(Activity.class), intro.intent).setup().get();
            introActivity.findViewById(R.id.intro_start_button).performClick();
            shadowOf(main).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(), shadowOf(introActivity).getResultIntent());
        }
        AppTestSupport.await(() -> current(main) != null && !main.findViewById(R.id.progressView).isShown(), 60000);
        return main;
    }

    /** Signs a new account in, as the login screen does. */
    public static void signIn(Context context, String email) throws Exception {
        ApiService api = ContextApiService.fromContext(context);
        api.authApi().registerUser(new User(email, "secret12", "pl")).execute();
        api.authApi().loginUser(new LoginData(email, "secret12", context.getString(R.string.oauth_client_id),
                context.getString(R.string.oauth_client_secret))).execute().body().save(context);
    }

    public static MenuItem menuItem(MainActivity_ main, int id) {
        return ((NavigationView) main.findViewById(R.id.activity_main_nav_view)).getMenu().findItem(id);
    }

    public static Fragment current(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The HTML last loaded into the chapter's web view. */
    public static String page(ChapterFragment chapter) {
        return shadowOf(chapter.webView).getLastLoadDataWithBaseURL().data;
    }

    /** The "bible" interface through which the page reports taps and selections. */
    public static JsBridge bridge(ChapterFragment chapter) {
        return (JsBridge) shadowOf(chapter.webView).getJavascriptInterface("bible");
    }

    public static String lastScript(ChapterFragment chapter) {
        return shadowOf(chapter.webView).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
