package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.material.navigation.NavigationView;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import testing.AppTestSupport;

/**
 * The readings of the day as the main screen's "open"=Readings extra opens them on a first start:
 * another day, the audio, a Bible reference, the commentary, and a day the server has nothing for.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    public static String day(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date);
    }

    /** The title the screen shows in the toolbar. */
    public static String title(FragmentActivity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** The page the WebView was last given, or null. */
    public static String page(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    public static <T> T shown(FragmentActivity activity, String tag, Class<T> type) throws Exception {
        AppTestSupport.await(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentByTag(tag)), 60000);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Opens the screen of the drawer item and waits for it. */
    public static <T> T openFromDrawer(MainActivity_ main, int item, String tag, Class<T> type) throws Exception {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.activity_main_nav_view)).getMenu().findItem(item));
        return shown(main, tag, type);
    }

    /** Waits until the readings of the date are shown: the date in the title and their page in the WebView. */
    static void awaitDay(ReadingFragment readings, Date date) throws Exception {
        AppTestSupport.await(() -> {
            String html = readings.viewModel.htmlContent.getValue();
            return title(readings.getActivity()).endsWith(day(date)) && html != null
                    && page(readings.webView) != null && page(readings.webView).startsWith(html.substring(0, html.indexOf("</body>")));
        }, 30000);
    }

    static ReadingFragment openReadings() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity_.class).putExtra("open", "Readings");
        MainActivity_ main = AppTestSupport.startMain(intent);
        ReadingFragment readings = shown(main, "readings_fragment", ReadingFragment.class);
        awaitDay(readings, new Date());
        return readings;
    }

    @Test
    public void readsTodayAndTheNextDayAndPlaysItsAudio() throws Exception {
        ReadingFragment readings = openReadings();
        String today = readings.viewModel.htmlContent.getValue();
        assertTrue(today.contains("scripts/app_readings.js"));
        // The commentary button ends the page; the page calls the "htmlButton" bridge with it.
        assertTrue(page(readings.webView).contains("htmlButton.performClick()"));

        readings.optionsBar.getNextImageView().performClick();
        Date tomorrow = DateUtils.addDays(new Date(), 1);
        awaitDay(readings, tomorrow);
        assertNotEquals(today, readings.viewModel.htmlContent.getValue());

        // The speech service is started with the audio links of the day shown, from the readings
        // audio service.
        Application app = ApplicationProvider.getApplicationContext();
        while (shadowOf(app).getNextStartedService() != null) ;
        readings.optionsBar.getTtsImageView().performClick();
        Intent[] started = new Intent[1];
        AppTestSupport.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 30000);
        assertEquals(TtsAndroidService_.class.getName(), started[0].getComponent().getClassName());
        List<String> streams = (List<String>) started[0].getSerializableExtra("streams");
        String iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow);
        assertTrue(streams.toString(), streams.get(0).contains("/audio/" + iso + "-czytanie1") && streams.get(0).endsWith(".mp3"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReferenceOpensItsChapterAtTheVerse() throws Exception {
        ReadingFragment readings = openReadings();
        // With Russian content the Polish Bible has none of its references: a dialog offers the
        // translations instead.
        SharedPrefsService.create(readings.getActivity()).putString("selected lang cont", "ru");
        readings.viewModel.updateLanguageState();
        readings.viewModel.getWebBridge().onLinkClickedListener("Rdz", 1, "3");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(readings.getActivity().getSupportFragmentManager().findFragmentByTag("chapter_fragment"));
        ShadowDialog.getLatestDialog().dismiss();
        SharedPrefsService.create(readings.getActivity()).putString("selected lang cont", "pl");
        readings.viewModel.updateLanguageState();

        // A tap on a reference reaches the "bible" bridge from the page's script, which the
        // WebView here does not run.
        readings.viewModel.getWebBridge().onLinkClickedListener("Rdz", 1, "3");
        ChapterFragment chapter = shown(readings.getActivity(), "chapter_fragment", ChapterFragment.class);
        Chapter opened = (Chapter) chapter.getArguments().getSerializable("chapter");
        assertEquals(1, opened.getNumber());
        assertEquals("Rdz", opened.getBook().getShortTitle());
        assertEquals("3", chapter.getArguments().getString("verse"));
    }

    @Test
    public void theCommentaryIsTheOneOfTheDayShown() throws Exception {
        ReadingFragment readings = openReadings();
        readings.optionsBar.getNextImageView().performClick();
        Date tomorrow = DateUtils.addDays(new Date(), 1);
        awaitDay(readings, tomorrow);

        readings.optionsBar.getCommentImageView().performClick();
        CommentFragment comment = shown(readings.getActivity(), "comment_fragment", CommentFragment.class);
        assertEquals(DateUtils.truncate(tomorrow, Calendar.DATE), comment.date);
        AppTestSupport.await(() -> comment.viewModel.getComment() != null && page(comment.webView) != null, 30000);
        String html = page(comment.webView);
        assertTrue(html.contains(comment.viewModel.getComment().getTitle()));
        assertTrue(html.contains(comment.getString(R.string.author_colon) + "</b> " + comment.viewModel.getComment().getAuthor()));
        assertEquals(comment.getString(R.string.title_activity_comments), title(comment.getActivity()));

        // The message for a commentary the server answers with an error: cancelling it goes back
        // to the readings, one screen.
        FragmentActivity activity = comment.getActivity();
        comment.viewModel.hasError.setValue(true);
        assertTrue(comment.progressDialog.isShowing());
        comment.progressDialog.cancel();
        AppTestSupport.await(() -> !comment.isAdded(), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(readings, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(readings.isResumed());
    }

    @Test
    public void aDayTheServerHasNothingForShowsAMessageAndCancelGoesBack() throws Exception {
        ReadingFragment readings = openReadings();
        Date today = readings.viewModel.currentDate.getValue();
        server.stop();
        try {
            // Next year's readings are not stored yet, and the server cannot give them now.
            readings.optionsBar.getCalendarImageView().performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The picked date is applied half a second after the picker closes.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppTestSupport.await(() -> readings.progressDialog.isShowing(), 30000);

            readings.progressDialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(today, readings.viewModel.currentDate.getValue());
            awaitDay(readings, today);
        } finally {
            server.start();
        }
    }
}
