/*
 * Drives the prayer screen through its visible controls and checks the results in the view model,
 * the web view, the started services and activities, the server's lists and the local tables.
 * Every test but the pager one opens the prayer through the shared list-test helper, so the main
 * screen starts the same way each time. The server rule is a static class rule, so all tests share
 * one server. The tests that stop it restart it in a finally block, so a failed assertion cannot
 * leave the server down for the tests that follow.
 */
package app.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.LoginActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.biblia.db.PrayerDao;
import app.biblia.db.SettingsDao;
import testing.AppTestSupport;
import ui.favorites.FavoriteListFragmentTest;
import ui.favorites.PrayerPagerFragment;

/**
 * Reading a prayer: font, full screen, read aloud and back, and marking it as a favourite, which a
 * signed-in user's server stand-in gets, or its queue when the server cannot be reached; in the
 * favourites' pager, the heart of the prayer shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerDetailFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** "Ojcze nasz", opened from the daily prayers. */
    private static PrayerDetailFragment openOurFather() throws Exception {
        PrayerListFragment prayers = PrayerListFragmentTest.openDailyPrayers();
        AppTestSupport.click(prayers.listView, 0);
        return AppTestSupport.shown(prayers.getActivity(), PrayerViewFragment.class);
    }

    /**
     * The normal bar holds the font, read-aloud and heart buttons on a single prayer; the pager
     * test uses the alternate bar instead.
     */
    private static View normalBar(PrayerDetailFragment prayer) {
        return prayer.getActivity().findViewById(R.id.normal_layout);
    }

    @Test
    public void readsAPrayerWithFontFullScreenAndReadAloud() throws Exception {
        PrayerDetailFragment prayer = openOurFather();
        assertTrue(normalBar(prayer).isShown());
        // Full screen: the toolbar scrolls away with the text.
        Toolbar toolbar = prayer.getActivity().findViewById(R.id.toolbar);
        int scrollAway = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
        // The toolbar is expected to carry exactly scroll plus enter-always, with no other scroll
        // flags set.
        assertEquals(scrollAway, ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags());

        // This HTML is kept so the font step can show that a size change rebuilds the page text.
        String html = (String) prayer.viewModel.htmlData.getValue();
        assertTrue(html.contains("Ojcze nasz, któryś jest w niebie"));
        normalBar(prayer).findViewById(R.id.menu_font).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The size is raised through the view model rather than through the dialog's own controls;
        // the test only checks that the dialog opened.
        prayer.viewModel.increaseFontSize();
        assertNotEquals(html, prayer.viewModel.htmlData.getValue());

        Application app = ApplicationProvider.getApplicationContext();
        normalBar(prayer).findViewById(R.id.menu_tts).performClick();
        // Reading aloud is checked through the service intent the application started, not through
        // any speech output.
        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals(TtsAndroidService_.class.getName(), speak.getComponent().getClassName());
        TTSData spoken = (TTSData) speak.getSerializableExtra("TTSDATA");
        // The payload sent to the service must carry data type 7 and the prayer's title.
        assertEquals(7, spoken.getDataType());
        assertEquals("Ojcze nasz", spoken.getTitle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The same text is not sent again while it is being read.
        normalBar(prayer).findViewById(R.id.menu_tts).performClick();
        // A second tap starts no service, so the queue of started services is empty here.
        assertNull(shadowOf(app).getNextStartedService());

        FragmentActivity main = prayer.getActivity();
        main.getOnBackPressedDispatcher().onBackPressed();
        // Leaving the prayer returns the choice fragment to the container; the wait allows for the
        // back transaction to finish first.
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PrayerChoiceFragment, 10000);
        assertFalse(main.findViewById(R.id.basePrayersOptionsBar).isShown());
        // Back on the list, the scroll flags drop to 0, so the toolbar no longer scrolls away as
        // in full screen.
        assertEquals(0, ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).getScrollFlags());
    }

    @Test
    public void signedOutTheFavouriteButtonOpensTheLogin() throws Exception {
        PrayerDetailFragment prayer = openOurFather();
        normalBar(prayer).findViewById(R.id.menu_like).performClick();
        // Signed out, the heart records a start-for-result of the login screen instead of changing
        // any favourite.
        ShadowActivity.IntentForResult login = shadowOf(prayer.getActivity()).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        // The login's result comes back to the prayer, which sets its page up again.
        Object page = shadowOf(prayer.webView).getLastLoadDataWithBaseURL();
        // The login is answered with result code 1 and no data intent.
        shadowOf(prayer.getActivity()).receiveResult(login.intent, 1, null);
        // assertNotSame compares object identity, so any new load of the web view passes, even
        // with equal content.
        assertNotSame(page, shadowOf(prayer.webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aSignedInUserMarksAndUnmarksAFavouriteOnTheServer() throws Exception {
        PrayerDetailFragment prayer = openOurFather();
        // Signed in after the start: its user-data sync, run when signed in, would race the change below.
        ApiService api = AppTestSupport.signIn("demo@example.com", "demo1234");
        ImageView like = normalBar(prayer).findViewById(R.id.menu_like);

        like.performClick();
        PrayerDao prayers = PrayerDao.create(prayer.getActivity(), null);
        // The check needs both sides: the server's favourites must contain the prayer's entry and
        // the local table must hold exactly one favourite.
        AppTestSupport.await(() -> api.userApi().getFavouritePrayers().execute().body().contains(new FavouritePrayer(101))
                && prayers.findFavorites().size() == 1, 10000);
        // The heart shows the filled drawable only after the save has been seen on both sides.
        assertEquals(R.drawable.ic_favourite_blue_24dp, shadowOf(like.getDrawable()).getCreatedFromResId());

        like.performClick();
        // Unmarking must empty the server list and the local favourites alike.
        AppTestSupport.await(() -> api.userApi().getFavouritePrayers().execute().body().isEmpty()
                && prayers.findFavorites().isEmpty(), 10000);
        assertEquals(R.drawable.ic_favourite_border_blue_24dp, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /**
     * Waiting for the idle scroll state as well as the page index stops the next tap from landing
     * mid-swipe.
     */
    private static void settle(PrayerPagerFragment pager, int page) throws Exception {
        AppTestSupport.await(() -> pager.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && pager.viewPager.getCurrentItem() == page, 10000);
    }

    @Test
    public void inTheFavouritesPagerTheHeartActsOnThePrayerShown() throws Exception {
        // openPager is an instance method, so a fresh instance of the favourites test is made only
        // to call it.
        PrayerPagerFragment pager = new FavoriteListFragmentTest().openPager(0);
        View bar = pager.getActivity().findViewById(R.id.alternate_layout);
        // To the next prayer and back to "Ojcze nasz", whose page is then resumed again.
        bar.findViewById(R.id.menu_next).performClick();
        settle(pager, 1);
        bar.findViewById(R.id.menu_previous).performClick();
        settle(pager, 0);

        bar.findViewById(R.id.menu_like).performClick();
        PrayerDao prayers = PrayerDao.create(pager.getActivity(), null);
        AppTestSupport.await(() -> prayers.findFavorites().size() == 1, 10000);
        // The favourite stored is identified by its title, read from the first and only row.
        assertEquals("Zdrowaś Maryjo", ((Prayer) prayers.findFavorites().get(0)).getTitle());
    }

    @Test
    public void aFavouriteTheServerDoesNotGetIsQueued() throws Exception {
        // Signed in before the prayer opens, unlike the marking test, because only the failed send
        // is checked here.
        AppTestSupport.signIn("demo@example.com", "demo1234");
        PrayerDetailFragment prayer = openOurFather();
        // The server is stopped only after the prayer has loaded, so its page is in place and only
        // the heart's request fails.
        server.stop();
        try {
            normalBar(prayer).findViewById(R.id.menu_like).performClick();
            SettingsDao queue = SettingsDao.create(prayer.getActivity(), null);
            AppTestSupport.await(() -> !queue.isQueueEmpty(), 10000);
            // The queue is read as a raw list, and its first entry is cast to a request.
            List requests = queue.findAll();
            ApiRequest request = (ApiRequest) requests.get(0);
            assertEquals(ApiRequest.Endpoint.PRAYER_FAVS, request.getEndpoint());
            assertEquals(ApiRequest.Method.POST, request.getMethod());
            // The queued body must equal the same favourite entry the signed-in test expects on
            // the server.
            assertEquals(new FavouritePrayer(101), request.getBody());
        } finally {
            server.start();
        }
    }
}
