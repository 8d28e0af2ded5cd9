/*
 * Drives the read-aloud service through Robolectric controllers, shadow text-to-speech and shadow
 * media players. Start intents are recorded by the shadow application, and deliver() replays them
 * into one service controller, the way a single running service receives each start in turn. The
 * first test speaks a text: it is started with TTS data, controlled from the reader's dialog and
 * from the notification's first action, and inspected through the spoken-text list. The second
 * test plays two audio streams, moving between them and pausing, playing and stopping with the
 * numeric "control" extra, while the shadow notification manager shows when the notification
 * appears and goes.
 */
package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.test.core.app.ApplicationProvider;

import app.controllers.ReadingsController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import testing.AppTestSupport;

/**
 * Read aloud: the reader's dialog and the notification send their controls to the service, which
 * speaks a text or plays the audio tracks of the readings.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsPlaybackServiceTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Hands each start of the service, in order, to the one running service, as Android does. */
    private static void deliver(ServiceController<TtsAndroidService_> service) {
        // The looper is idled first so that any posted start requests are recorded. Every pending
        // intent is then drained in order with start id 1. Finally, 100 ms of looper time lets the
        // service's posted work run, which includes the 10 ms media preparation that the second
        // test configures.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void control(ServiceController<TtsAndroidService_> service, int control) {
        // Sends one numbered control as the "control" extra, then delivers it at once so the
        // asserts that follow see its effect.
        TtsAndroidService_.intent(ApplicationProvider.getApplicationContext()).extra("control", control).start();
        deliver(service);
    }

    private static Notification notification() {
        Context app = ApplicationProvider.getApplicationContext();
        // Reads the notification posted under id 101; it returns null once the service has
        // cancelled it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    @Test
    public void readsATextAloudFromTheDialogAndTheNotification() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        // The permission is granted so the service can post notifications. Clearing the started
        // services drops whatever the main screen started, so that deliver() only replays this
        // test's intents.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(main.getApplication()).clearStartedServices();
        // The controller is only created here; each start reaches it later through deliver().
        ServiceController<TtsAndroidService_> service = Robolectric.buildService(TtsAndroidService_.class).create();
        TtsAndroidService_.intent(main).extra("TTSDATA", new TTSData(5, 0, 0, "Pierwsze zdanie.\nDrugie zdanie.", "Święty dnia")).start();
        deliver(service);

        ReadingsController.create(main, null).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ib_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly, so that the main looper has not yet run the speech to its end.
        service.get().onStartCommand(shadowOf(main.getApplication()).getNextStartedService(), 0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Each line of the text becomes its own utterance, lowercased, and QUEUE_ADD chains the
        // second after the first.
        assertEquals(Arrays.asList("pierwsze zdanie.", "drugie zdanie."), tts.getSpokenTextList());
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
        assertEquals(new Locale("pl", "PL"), tts.getCurrentLanguage());
        Notification playing = notification();
        assertEquals("Święty dnia", playing.extras.getString(Notification.EXTRA_TEXT));
        // The first of the three actions is used later as play.
        assertEquals(3, playing.actions.length);
        // Once the last sentence is read, the notification goes.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification());

        // Stop, then play from the notification: the text is read again from its start.
        dialog.findViewById(R.id.ib_close).performClick();
        deliver(service);
        assertTrue(tts.isStopped());
        // The saved intent of the notification's first action is fed in as a new start with id 2,
        // and it speaks the whole text again from the first line.
        service.withIntent(shadowOf(playing.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertEquals(Arrays.asList("pierwsze zdanie.", "drugie zdanie.", "pierwsze zdanie.", "drugie zdanie."), tts.getSpokenTextList());

        // Destroying the service also clears its notification.
        service.destroy();
        assertNull(notification());
    }

    @Test
    public void playsTheAudioOfTheReadingsTrackByTrack() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 60000 ms duration and becomes ready after 10 ms, which the 100 ms
        // idle in deliver() covers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The first player created is the one the service uses for both tracks, since the asserts
        // show its data source changing in place.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ArrayList<String> streams = new ArrayList<>(Arrays.asList("http://localhost/audio/1.mp3", "http://localhost/audio/2.mp3"));
        // As the readings screen starts it: the text, its audio tracks, and play at once.
        ServiceController<TtsAndroidService_> service = Robolectric.buildService(TtsAndroidService_.class).create();
        // With play_when_ready set, the first stream starts as soon as it is prepared, without any
        // control being sent.
        TtsAndroidService_.intent(app).extra("TTSDATA", new TTSData(2, true, 0, 0, "<b>1</b> Czytanie", "Czytania"))
                .extra("play_when_ready", true).extra("streams", streams).start();
        deliver(service);
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(streams.get(0)), shadowOf(player).getDataSource());
        assertEquals("Czytania", notification().extras.getString(Notification.EXTRA_TEXT));

        // Control 4 moves to the next stream; index 0 becomes index 1 on the same player, which
        // keeps playing.
        control(service, 4);
        assertEquals(DataSource.toDataSource(streams.get(1)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Next on the last track stays on it.
        control(service, 4);
        assertEquals(DataSource.toDataSource(streams.get(1)), shadowOf(player).getDataSource());
        // Control 3 goes back, from stream 1 to stream 0.
        control(service, 3);
        assertEquals(DataSource.toDataSource(streams.get(0)), shadowOf(player).getDataSource());

        // Control 2 pauses and control 1 resumes, keeping the position so far.
        control(service, 2);
        assertFalse(player.isPlaying());
        control(service, 1);
        assertTrue(player.isPlaying());
        int played = player.getCurrentPosition();
        // Control 0 stops playback and cancels the notification.
        control(service, 0);
        assertFalse(player.isPlaying());
        assertNull(notification());
        // After a stop the track is ready again, and play starts it from its beginning.
        control(service, 1);
        assertTrue(player.isPlaying());
        // The position after play is below the one recorded before the stop, which shows playback
        // restarted rather than resumed.
        assertTrue(player.getCurrentPosition() < played);
    }
}
