/*
 * Tests the favourite-prayers tab for a signed-in user. openFavouritePrayers sets the server's
 * favourites through the API to exactly 101 and 102. It then starts the main screen, waits until
 * sync has stored both locally, and opens tab 1 of the favourites pager. The touch helpers send
 * raw MotionEvents in the list's coordinates, so taps and swipes go through the list's own touch
 * handling. The api field links the setup to assertions that read the server afterwards.
 */
package ui.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.shown;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.biblia.db.PrayerDao;
import testing.AppTestSupport;

/**
 * The favourite prayers tab of a signed-in user: the list, removing one with a swipe (and taking
 * it back), and paging through them from the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * Set by openFavouritePrayers, so each test must call that before reading the server.
     */
    private ApiService api;

    /**
     * Signs in with "Ojcze nasz" and "Zdrowaś Maryjo" the only favourites on the server, lets the
     * start's sync bring them down, and opens the prayers tab of the favourites from the drawer.
     */
    private FavoriteListFragment openFavouritePrayers() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        api = AppTestSupport.signIn("demo@example.com", "demo1234");
        // The server runs for the whole class, so favourites left by an earlier test are deleted
        // before the two are posted.
        for (FavouritePrayer old : onTheServer(api)) api.userApi().deleteFavouritePrayer(old.getId()).execute();
        api.userApi().postFavouritePrayer(new FavouritePrayer(101)).execute();
        api.userApi().postFavouritePrayer(new FavouritePrayer(102)).execute();
        // startMain(Intent) does not wait for the home screen; only some fragment in the container
        // is awaited.
        MainActivity_ main = AppTestSupport.startMain(new Intent(app, MainActivity_.class));
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null, 60000);
        PrayerDao prayers = PrayerDao.create(app, null);
        // Two local favourites show that sync has brought both down from the server.
        AppTestSupport.await(() -> prayers.findFavorites().size() == 2, 60000);

        NavigationView drawer = main.findViewById(R.id.activity_main_nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_fragment_favourites));
        FavoritesTabsFragment tabs = shown(main, FavoritesTabsFragment.class);
        // Index 1 is the prayers tab.
        tabs.viewPager.setCurrentItem(1);
        // Two laid-out children mean both rows are bound before the test reads getChildAt.
        AppTestSupport.await(() -> list(tabs) != null && list(tabs).recyclerView.getChildCount() == 2, 10000);
        return list(tabs);
    }

    /** Opens the favourite prayers and then the pager on the prayer of the given row. */
    public PrayerPagerFragment openPager(int row) throws Exception {
        FavoriteListFragment favourites = openFavouritePrayers();
        // getChildAt counts laid-out children, so row is a visible row's index.
        tap(favourites.recyclerView, favourites.recyclerView.getChildAt(row));
        return shown(favourites.getActivity(), PrayerPagerFragment.class);
    }

    private static FavoriteListFragment list(FavoritesTabsFragment tabs) {
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            // Only a resumed list counts, so a tab kept alive off screen is not returned.
            if (fragment instanceof FavoriteListFragment && fragment.isResumed()) return (FavoriteListFragment) fragment;
        }
        return null;
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent to the list rather than the row, so the list's own touch handling sees the gesture.
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(RecyclerView list, View view) {
        int[] inList = new int[2];
        int[] at = new int[2];
        list.getLocationInWindow(inList);
        view.getLocationInWindow(at);
        // Converts the view's window position into the list's coordinates and aims at its centre.
        // With the list at (0,100) and a 200×80 view at (20,300), the tap lands at (120,240).
        float x = at[0] - inList[0] + view.getWidth() / 2f;
        float y = at[1] - inList[1] + view.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    /** Swipes the row to the right, and lets its slide end. */
    private static void swipe(RecyclerView list, View row) {
        // getTop is relative to the list, so y is the row's middle in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        // Moves in 50 px steps up to 80% of the width. For a width of 400 the moves are at 60,
        // 110, …, 310, and the up event is at 320.
        for (int x = 60; x <= row.getWidth() * 0.8; x += 50) touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() * 0.8f, y);
        // Advances the looper 500 ms so the slide animation finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<FavouritePrayer> onTheServer(ApiService api) throws Exception {
        return api.userApi().getFavouritePrayers().execute().body();
    }

    @Test
    public void aSwipedFavouriteIsRemovedUnlessTakenBack() throws Exception {
        FavoriteListFragment favourites = openFavouritePrayers();
        RecyclerView list = favourites.recyclerView;
        View row = list.getChildAt(0);

        swipe(list, row);
        View undo = row.findViewById(R.id.undo);
        // After the swipe, the row shows its undo view.
        assertTrue(undo.isShown());
        tap(list, row.findViewById(R.id.undo_button));
        assertFalse(undo.isShown());
        // Taking the swipe back keeps both items.
        assertEquals(2, list.getAdapter().getItemCount());

        swipe(list, row);
        // With no undo, the looper is advanced another 1.5 s, after which the removal shows in the
        // adapter, the database and finally the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, PrayerDao.create(favourites.getActivity(), null).findFavorites().size());
        AppTestSupport.await(() -> onTheServer(api).size() == 1, 10000);
        // The favourite left is 102, so the swiped first row held 101.
        assertEquals(new FavouritePrayer(102), onTheServer(api).get(0));
    }

    @Test
    public void aTappedFavouriteOpensThePagerThatGoesThroughAllOfThem() throws Exception {
        PrayerPagerFragment pager = openPager(1);
        // Tapping row 1 opens the pager on its item, index 1.
        AppTestSupport.await(() -> pager.viewPager.getCurrentItem() == 1, 10000);
        View bar = pager.getActivity().findViewById(R.id.alternate_layout);
        assertTrue(bar.isShown());
        assertEquals("Zdrowaś Maryjo", ((AppCompatActivity) pager.getActivity()).getSupportActionBar().getTitle().toString());

        View next = bar.findViewById(R.id.menu_next);
        View previous = bar.findViewById(R.id.menu_previous);
        next.performClick();
        // The next button on the last prayer only shows a toast. The first previous moves to index
        // 0, and the second shows the no-earlier-prayer toast.
        assertEquals(pager.getString(R.string.no_more_prayers), ShadowToast.getTextOfLatestToast());
        previous.performClick();
        AppTestSupport.await(() -> pager.viewPager.getCurrentItem() == 0, 10000);
        previous.performClick();
        assertEquals(pager.getString(R.string.no_more_previous_prayers), ShadowToast.getTextOfLatestToast());
    }
}
