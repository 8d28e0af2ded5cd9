/*
 * Drives the main activity's reading screens under Robolectric. After each action, idle() runs the
 * queued main-looper work, and current() reads whatever fragment fills the container. Results are
 * read from the web view's shadow: page() gives the last HTML loaded with a base URL, lastScript()
 * the last javascript: URL, and bridge() the "bible" interface. The tests call that interface
 * directly to report a verse selection. pinch and tap build raw MotionEvents for gestures that a
 * click cannot reach. Marker and favourite uploads are read back through a separately signed-in
 * API client.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.fensara.biblia.R;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bridge.JsBridge;
import ui.favorites.ChapterListFragment;
import ui.favorites.FavoritesTabsFragment;
import testing.AppTestSupport;

/**
 * Reading the Bible from the start: the drawer's Bible item, the book picker, the chapter page of
 * the default translation, moving to the next and previous page across books, and the reader settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void bookPickerOpensAChapterThatMovesAcrossBooks() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        main.onNavigationItemSelected(menuItem(main, R.id.nav_fragment_bible));
        idle();
        // The cast expects the Bible item to put a BookFragment in the container; any other
        // fragment throws ClassCastException here.
        BookFragment books = (BookFragment) current(main);

        // The title filter ignores case and the Polish letters.
        books.searchView.setQuery("KSIEGA", false);
        idle();
        ExpandableListAdapter found = books.bookList.getExpandableListAdapter();
        // With the query, group 0 keeps two matching books and group 1 none. Clearing the query
        // gives group 1 its two books back.
        assertEquals(2, found.getChildrenCount(0));
        assertEquals(0, found.getChildrenCount(1));
        books.searchView.setQuery("", false);
        idle();
        assertEquals(2, books.bookList.getExpandableListAdapter().getChildrenCount(1));

        // performItemClick takes a flat position, so the list converts the packed position of
        // group 0, child 0. No row view is needed, so the view argument is null.
        books.bookList.performItemClick(null, books.bookList.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        idle();
        BookFragment genesis = (BookFragment) current(main);
        // Picking a book shows another BookFragment, this one for that book, with two chapters and
        // two introduction entries.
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
        // Going forward ran chapter 2, the next book's introduction, then its first chapter. Two
        // steps back pass over the introduction and land on chapter 2 of the first book, as the
        // subtitle shows.
        chapter.optionsBar.getPreviousImageView().performClick();
        idle();
        chapter.optionsBar.getPreviousImageView().performClick();
        idle();
        assertTrue(page(chapter).contains("Tak dokończone są niebiosa"));
        assertEquals("2", chapter.subtitleView.getText().toString());
    }

    @Test
    public void fontSettingsFromTheDialogAndThePinchShowInThePageAndStay() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        main.openVerse(1, 1, 1);
        idle();
        ChapterFragment chapter = (ChapterFragment) current(main);
        // The page opened by openVerse starts at 16px.
        assertTrue(page(chapter).contains("font-size: 16px"));

        chapter.optionsBar.getFontImageView().performClick();
        idle();
        // One press of the increase button adds 2px, from 16 to 18.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_increase_size).performClick();
        idle();
        assertTrue(page(chapter).contains("font-size: 18px"));
        // The font and the line spacing picked in the dialog show in the page as well.
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_font)).setSelection(1);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_spacing)).setSelection(2);
        idle();
        assertTrue(page(chapter).contains("fonts/Georgia.ttf"));
        assertTrue(page(chapter).contains("line-height: 145%"));

        // Spreading two fingers steps the size up once more, pinching them together steps it down.
        pinch(chapter.scrollView, 400, 700);
        // One spread step takes 18px to 22px, so the gesture steps by 4px where the dialog stepped
        // by 2px. The pinch back returns to 18.
        assertTrue(page(chapter).contains("font-size: 22px"));
        pinch(chapter.scrollView, 700, 400);
        assertTrue(page(chapter).contains("font-size: 18px"));

        // The size is kept for the next chapter opened.
        main.openVerse(2, 1, 1);
        idle();
        ChapterFragment psalm = (ChapterFragment) current(main);
        assertTrue(page(psalm).contains("Błogosławiony mąż"));
        assertTrue(page(psalm).contains("font-size: 18px"));
        assertTrue(page(psalm).contains("fonts/Georgia.ttf"));
    }

    @Test
    public void selectedVersesAreHighlightedFavouredSharedAndFoundAgain() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        // This client reads back from the server what the chapter uploads.
        ApiService.UserApi userApi = AppTestSupport.signIn("verse-actions@example.com", "secret12").userApi();
        main.openVerse(1, 1, 1);
        idle();
        ChapterFragment chapter = (ChapterFragment) current(main);
        String[] texts = {" A ziemia była niekształtowna i próżna.", " I rzekł Bóg: Niech będzie światłość."};
        // Calling the bridge directly reports verses 2 and 3 with their texts, as the page would
        // on a selection. The last array is empty.
        bridge(chapter).onSelectionChanged(1, 2, new String[]{"2", "3"}, texts, new String[0]);
        idle();

        // Highlight, and the highlight taken off again.
        main.findViewById(R.id.favouriteButton).performClick();
        idle();
        // getLastLoadedUrl keeps only the most recent javascript: call, so only the mark for verse
        // 3 can be compared.
        assertEquals("javascript:markVerse(3)", lastScript(chapter));
        // Two markers, one per verse, must exist on the server and locally. Every local marker
        // must also carry a nonzero api id.
        AppTestSupport.await(() -> userApi.getMarkers().execute().body().size() == 2 && chapter.highlightService.getMarkers().size() == 2
                && chapter.highlightService.getMarkers().stream().allMatch(marker -> marker.getApiId() != 0), 10000);
        // Pressing the same button while the verses are marked removes the markers both locally
        // and on the server.
        main.findViewById(R.id.favouriteButton).performClick();
        idle();
        assertEquals("javascript:unmarkVerse(3)", lastScript(chapter));
        AppTestSupport.await(() -> userApi.getMarkers().execute().body().isEmpty() && chapter.highlightService.getMarkers().isEmpty(), 10000);

        // Both selected verses become a single favourite entry on the server.
        main.findViewById(R.id.favouriteFloatingButton).performClick();
        idle();
        AppTestSupport.await(() -> userApi.getFavouriteVerses().execute().body().size() == 1, 10000);

        // The clear button starts a chooser wrapping an ACTION_SEND. Its text begins "Rdz 1, 2-3
        // -", followed by both verse texts with their leading spaces. The page's selection is
        // cleared as well.
        main.findViewById(R.id.clearButton).performClick();
        idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Rdz 1, 2-3 -" + texts[0] + texts[1]));
        assertEquals("javascript:clearSelection()", lastScript(chapter));

        // The favourites list shows the verses and opens the chapter at them.
        main.onNavigationItemSelected(menuItem(main, R.id.nav_fragment_favourites));
        idle();
        FavoritesTabsFragment tabs = (FavoritesTabsFragment) current(main);
        ChapterListFragment list = (ChapterListFragment) tabs.getChildFragmentManager().findFragmentByTag("fragment:0");
        // The list fills after the tab is shown, so the wait ends once the RecyclerView shows
        // exactly one row.
        AppTestSupport.await(() -> list.getView() != null && ((RecyclerView) list.getView()).getChildCount() == 1, 10000);
        RecyclerView verses = (RecyclerView) list.getView();
        View row = verses.getChildAt(0);
        assertEquals("Rdz 1, 2-3", ((TextView) row.findViewById(R.id.fav_verse_title)).getText().toString());
        tap(verses, row);
        idle();
        ChapterFragment opened = (ChapterFragment) current(main);
        assertTrue(page(opened).contains("Na początku stworzył Bóg"));
        // Once the page has loaded, the chapter scrolls to the verses and selects them.
        shadowOf(opened.webView).getWebChromeClient().onProgressChanged(opened.webView, 100);
        assertEquals("javascript:selectAllBetween(2, 3)", lastScript(opened));

        // The favourite button on the same verses takes them out of the favourites.
        AppTestSupport.await(() -> opened.favouritesService.getAllVerses().stream()
                .allMatch(stored -> ((FavouriteVerses) stored).isUploaded()), 10000);
        // The waits above have confirmed that every stored favourite is uploaded. Reporting the
        // same selection again makes the floating button remove the entry instead of adding a
        // second one.
        bridge(opened).onSelectionChanged(1, 2, new String[]{"2", "3"}, texts, new String[0]);
        idle();
        main.findViewById(R.id.favouriteFloatingButton).performClick();
        idle();
        // The local list is already empty after idle(), but the server's list needs a wait.
        assertTrue(opened.favouritesService.getAllVerses().isEmpty());
        AppTestSupport.await(() -> userApi.getFavouriteVerses().execute().body().isEmpty(), 10000);
    }

    /** Two fingers on the chapter, moved apart (or together) from one span to the other. */
    private static void pinch(View scrollView, float fromSpan, float toSpan) {
        // Every event in the gesture uses this time as its down time.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        // The first move starts the gesture, the second one changes the span.
        float[][] spans = {{fromSpan}, {fromSpan + Math.signum(toSpan - fromSpan) * 30, toSpan}, {toSpan}};
        // Pointer index 1 is shifted into the down and up actions, so they belong to the second
        // finger while two pointers stay in each event.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        // Each step sends one event per span in its row. For 400 to 700 that is a pointer-down at
        // 400, moves at 430 and 700, and a pointer-up at 700; for 700 to 400 the moves are at 670
        // and 400.
        for (int step = 0; step < actions.length; step++) {
            for (float span : spans[step]) {
                MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
                // The fingers sit on a diagonal through (400, 600), each half the span away on
                // both axes. The span is therefore their separation along x and along y.
                at[0].x = 400 - span / 2;
                at[0].y = 600 - span / 2;
                at[1].x = 400 + span / 2;
                at[1].y = 600 + span / 2;
                // now += 20 advances the event time by 20 ms for each event, while the down time
                // stays at the first value.
                MotionEvent event = MotionEvent.obtain(now, now += 20, actions[step], 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
                // Calling onTouchEvent directly hands the gesture to the scroll view itself,
                // skipping dispatch and any interception by parents.
                scrollView.onTouchEvent(event);
                event.recycle();
            }
        }
        // Lets the font change reach the page before the caller reads it.
        idle();
    }

    private static void tap(RecyclerView list, View view) {
        // The row's centre in the list's coordinates, because getLeft and getTop are relative to
        // the parent that receives the events.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // Down and up carry the same time, a tap of zero length. Each event is recycled once
            // it has been dispatched.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public static MenuItem menuItem(MainActivity_ main, int id) {
        // Takes the item from the drawer's menu so onNavigationItemSelected gets a real item.
        // findItem returns null for an id that is not in the menu.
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
        // The last URL given to loadUrl, which is how the fragment runs scripts such as markVerse
        // in the page.
        return shadowOf(chapter.webView).getLastLoadedUrl();
    }

    public static void idle() {
        // Runs all work queued so far on the main looper, such as fragment transactions and view
        // updates posted by the last action.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
