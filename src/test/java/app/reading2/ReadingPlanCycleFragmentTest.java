/*
 * Works the readings of one testament: the switch on a row sends or removes a progress entry, the
 * row opens its chapter, and the audio icon starts the playback service. Progress is checked on
 * the server, by reading it back through the API, and on the plans screen's summaries after
 * returning there through the drawer. When the server is stopped, the mark must land in the local
 * request queue instead. Tests that stop the server restart it in finally, so the shared class
 * rule always hands the next test a running server.
 */
package app.reading2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.ReadingPlansProgressItem;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;
import com.google.android.material.navigation.NavigationView;
import com.rey.material.widget.Switch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.biblia.db.SettingsDao;
import testing.AppTestSupport;

/**
 * A testament's readings: marking a day's reading read or unread (with the server stand-in, and
 * queued when it cannot be reached), opening its chapter, and playing its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanCycleFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Opens the Old Testament of the first plan's first cycle and waits for its rows. */
    private static ReadingPlanCycleFragment openFirstTestament(PrayerTypeFragment plans) throws Exception {
        FragmentActivity main = plans.getActivity();
        plans.cyclesView.getChildAt(0).findViewById(R.id.reading_cycle_first).findViewById(R.id.container).performClick();
        ReadingPlanCycleFragment readings = AppTestSupport.shown(main, ReadingPlanCycleFragment.class);
        // More than one child means the week heading and at least one reading are laid out.
        AppTestSupport.await(() -> readings.listView.getChildCount() > 1, 10000);
        return readings;
    }

    /** The row of the first reading, "Rdz 1, 1-5", below the heading of week 1. */
    private static View firstReading(ReadingPlanCycleFragment readings) throws Exception {
        // Scrolling to the top and waiting for it makes child 1 the first reading's row, right
        // after the heading in child 0.
        readings.listView.setSelection(0);
        AppTestSupport.await(() -> readings.listView.getFirstVisiblePosition() == 0, 10000);
        View row = readings.listView.getChildAt(1);
        assertEquals("Rdz 1, 1-5", PrayerTypeFragmentTest.text(row, R.id.rp_sygle_text));
        return row;
    }

    @Test
    public void aSignedInUserMarksAReadingReadAndSeesTheProgress() throws Exception {
        // Signing in first lets the switch change go to the server, not to the queue.
        ApiService api = AppTestSupport.signIn("demo@example.com", "demo1234");
        PrayerTypeFragment plans = PrayerTypeFragmentTest.openPlans();
        MainActivityBase main = (MainActivityBase) plans.getActivity();
        ReadingPlanCycleFragment readings = openFirstTestament(plans);

        ((Switch) firstReading(readings).findViewById(R.id.rp_completed_switch)).setChecked(true);
        AppTestSupport.await(() -> api.userApi().getPlanProgress().execute().body().size() == 1, 10000);
        ReadingPlansProgressItem sent = api.userApi().getPlanProgress().execute().body().get(0);
        // The progress entry carries snippet 1001 of cycle 101, with testament 0 for the Old
        // Testament.
        assertEquals(1001, sent.getSnippetId());
        assertEquals(101, sent.getCycleId());
        assertEquals(0, sent.getTestament());

        NavigationView drawer = main.findViewById(R.id.activity_main_nav_view);
        // Going back through the drawer builds a new plans fragment, so the summaries are read
        // again from the saved progress.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_fragment_reading_plan));
        PrayerTypeFragment again = AppTestSupport.shown(main, PrayerTypeFragment.class);
        AppTestSupport.await(() -> again.cyclesView.getChildCount() == 2, 20000);
        View firstCycle = again.cyclesView.getChildAt(0);
        assertEquals("1 of 3 read", PrayerTypeFragmentTest.text(firstCycle.findViewById(R.id.reading_cycle_first), R.id.summary));
        assertEquals("Not started", PrayerTypeFragmentTest.text(firstCycle.findViewById(R.id.reading_cycle_second), R.id.summary));
        // The cycle's number bar reads 16 after this single reading.
        assertEquals(16, ((com.daimajia.numberprogressbar.NumberProgressBar) firstCycle.findViewById(R.id.number_progress)).getProgress());

        ReadingPlanCycleFragment reopened = openFirstTestament(again);
        // The list opens at the first reading not read, below the heading and the reading done.
        assertEquals(2, reopened.presenter.countCompletedSnippets());
        Switch done = firstReading(reopened).findViewById(R.id.rp_completed_switch);
        assertTrue(done.isChecked());
        done.setChecked(false);
        // Unchecking must delete the entry, leaving the server's progress list empty.
        AppTestSupport.await(() -> api.userApi().getPlanProgress().execute().body().isEmpty(), 10000);
    }

    @Test
    public void offlineTheChapterLinkShowsTheMessageAndAMarkIsQueued() throws Exception {
        ReadingPlanCycleFragment readings = openFirstTestament(PrayerTypeFragmentTest.openPlans());
        Application app = ApplicationProvider.getApplicationContext();
        // The device is made to look offline and the server is stopped as well, so the chapter tap
        // and the mark can both fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        try {
            View row = firstReading(readings);
            row.findViewById(R.id.rp_main_layout).performClick();
            Dialog message = ShadowDialog.getLatestDialog();
            assertNotNull(message);
            // Signed out and offline, the chapter tap shows a dialog that holds both sign-in
            // strings.
            assertTrue(AppTestSupport.showsText(message.getWindow().getDecorView(), app.getString(R.string.sign_in_to_use_this_premium_feature)));
            assertTrue(AppTestSupport.showsText(message.getWindow().getDecorView(), app.getString(R.string.select_sign_in_to_unlock_this_feature)));

            ((Switch) row.findViewById(R.id.rp_completed_switch)).setChecked(true);
            SettingsDao queue = SettingsDao.create(app, null);
            // The mark goes to the local request queue, and the test waits until the queue has
            // something in it.
            AppTestSupport.await(() -> !queue.isQueueEmpty(), 10000);
            ApiRequest queued = (ApiRequest) queue.findAll().get(0);
            assertEquals(ApiRequest.Endpoint.PLANS, queued.getEndpoint());
            // The queued request targets the plans endpoint with POST.
            assertEquals(ApiRequest.Method.POST, queued.getMethod());
        } finally {
            server.start();
        }
    }

    @Test
    public void theChapterLinkOpensTheChapterAndTheAudioButtonPlaysTheReading() throws Exception {
        ReadingPlanCycleFragment readings = openFirstTestament(PrayerTypeFragmentTest.openPlans());
        View row = firstReading(readings);

        row.findViewById(R.id.rp_audio_img).performClick();
        // Playback is checked through the next service the application started.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(TtsAndroidService_.class.getName(), started.getComponent().getClassName());
        List<String> streams = (ArrayList<String>) started.getSerializableExtra("streams");
        // The stream list's first address ends with the file for snippet 1001, the same reading
        // marked in the first test.
        assertTrue(streams.get(0).endsWith("/audio/plan-1001.mp3"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        row.findViewById(R.id.rp_main_layout).performClick();
        // Online, the chapter tap adds a fragment tagged "chapter_fragment".
        AppTestSupport.await(() -> readings.getActivity().getSupportFragmentManager().findFragmentByTag("chapter_fragment") != null, 10000);
    }
}
