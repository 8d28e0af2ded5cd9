/*
 * Reads Bible text aloud with the platform TextToSpeech engine, or plays a list of streamed audio
 * URLs with a MediaPlayer, driven by Intents sent to onStartCommand. A TTSDATA extra is split into
 * chunks by a parser chosen from its data type, and a speech locale is picked with it; a streams
 * extra starts preparing a playlist. A control extra goes to handleAudioAction for readings with
 * book and chapter 0 while the network is up, and to handleSpeakAction otherwise. chunkIndex is
 * shared by both paths, and the audio focus listeners and notification buttons feed back into the
 * same control codes.
 */
package com.fensara.biblia.services;

import app.biblia.db.BibleDao;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

public abstract class TtsPlaybackService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    public final String channelId = "tts_channel_id";
    public final int notificationId = 101;
    NotificationManager notificationManager;
    NotificationManagerCompat notificationCompat;
    public boolean isFromReadings;
    private TextToSpeech tts;

    /**
     * Pieces of the current text, one utterance each. The parse methods fill it and speakChapter
     * speaks it from chunkIndex onward.
     */
    private String[] chunks;
    /**
     * Indexed by the saved "selected speed" setting, which defaults to 1 and so gives rate 1.0.
     * Any index outside 0 to 2 throws when speakChapter runs.
     */
    private float speedRates[] = {0.7f, 1.0f, 1.3f};
    private AudioManager audioManager;
    Locale locale;
    /**
     * -1 means nothing has been loaded. onStartCommand takes the streamed-audio route only when
     * this and bookNumber are both 0.
     */
    int chapterNumber = -1;
    int bookNumber = -1;
    /**
     * Result of the latest checkNetwork call, and false until one has run.
     */
    boolean networkAvailable;
    TTSData ttsData;
    private String title;
    /**
     * Queried for the current Bible's locale when the data type is 1.
     */
    BibleDao database;
    ArrayList streams;
    /**
     * Read for the saved speed index in speakChapter.
     */
    PrefsStore settings;

    /**
     * Keeps only the text between the body tags. It then removes colored bold runs with an
     * optional dagger, other colored font spans, bold runs of two to four characters followed by a
     * space and one to three digits, emphasis tags, asterisks, empty font spans, leftover font
     * tags and non-breaking spaces. The final split ignores case, and two breaks in a row leave an
     * empty chunk between them.
     */
    private void parseHtmlBody(String data) {
        String text = data.replaceAll("(.*<body>|</body>.*)", "");
        currentText = text.replaceAll("(<font color=#.*?><b>.*?</b>†?</font>)", "");
        currentText = currentText.replaceAll("<font color=#.*?>(.|\n).*?(\n)?</font>", "");
        currentText = currentText.replaceAll("<b>.{2,4} \\d{1,3}.*?</b>", "");
        currentText = currentText.replaceAll("</?b>", "");
        currentText = currentText.replaceAll("</?i>", "");
        currentText = currentText.replaceAll("\\*", "");
        currentText = currentText.replaceAll("<br>{2,}", "<br>");
        currentText = currentText.replaceAll("<font>.*?</font>", "");
        currentText = currentText.replaceAll("<<font color=#.*?>|</font>", "");
        currentText = currentText.replaceAll("&nbsp;", "");
        chunks = currentText.split("(?i)<br>+");
    }

    /**
     * True once the MediaPlayer has finished preparing its current source, and cleared whenever
     * the player is stopped or reset. A play control that arrives while this is false only sets
     * playWhenReady.
     */
    private boolean prepared;

    /**
     * Strips each tag that lies within one line, then turns every \n and \r into its own break. A
     * \r\n line end therefore splits into two breaks; for example "a\r\nb" gives ["a", "", "b"].
     */
    private void parsePlainTextWithBreaks(String data) {
        currentText = data.replaceAll("<.*?>", "");
        currentText = currentText.replaceAll("\n|\r", "<br>");
        chunks = currentText.split("<br>");
    }

    /**
     * A network that is still connecting counts as available, and a null active network counts as
     * none.
     */
    public void checkNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        networkAvailable = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onCreate() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                prepared = false;
            }
            if (tts != null) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
            }
        }
        // Starts at the first chunk with no book or chapter. The readings route in onStartCommand
        // needs both to be 0, so it is not taken until TTSDATA sets them.
        chunkIndex = 0;
        bookNumber = -1;
        chapterNumber = -1;
        // The language is set later, in onInit if a locale has been chosen by then, and in loadTtsData.
        tts = new TextToSpeech(this, this);
        // Pitch is set once here for the service's life; only the speech rate is set again, in
        // speakChapter.
        tts.setPitch(0.9f);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases the player and shuts down the engine, removes both kinds of notification and
        // gives up audio focus held by either listener.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                prepared = false;
            }
            mediaPlayer.release();
        }
        // The engine is shut down whether or not it is speaking.
        if (tts != null) {
            tts.shutdown();
        }
        stopSelf();
        clearNotification();
        audioManager.abandonAudioFocus(pauseFocusListener);
        audioManager.abandonAudioFocus(playFocusListener);
        super.onDestroy();
    }

    /**
     * Html.fromHtml turns paragraphs and line breaks into newlines, and the text is split on them,
     * giving one chunk per line.
     */
    private void parseHtmlParagraphs(String data) {
        currentText = Html.fromHtml(data).toString();
        chunks = currentText.split("\n+");
    }


    /**
     * Splits only on exact pairs of newlines, so "a\n\n\nb" gives "a" and "\nb".
     */
    private void parseDoubleNewlines(String data) {
        currentText = data;
        chunks = currentText.split("\n\n");
    }

    /**
     * Created by prepareStreams; nextTrack and previousTrack do nothing while it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * For speech, the index of the chunk that a resume queues first, advanced by each finished
     * utterance. For streams, the index into streams of the current track.
     */
    private int chunkIndex;


    /**
     * Replaces the playlist, releases any old player and prepares the first URL asynchronously on
     * a new one. onFirstPrepared starts it only when playWhenReady is set; otherwise a later play
     * control starts it. Any exception, such as an empty list or a bad URL, is printed and leaves
     * the player unprepared.
     */
    private void prepareStreams(ArrayList parcelableArrayList) {
        try {
            chunkIndex = 0;
            streams = parcelableArrayList;
            prepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource((String) streams.get(chunkIndex));
            mediaPlayer.setOnPreparedListener(this::onFirstPrepared);
            mediaPlayer.setOnCompletionListener(this::onTrackCompleted);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes font spans in color CD0000 together with their text, bold headings and then every
     * other tag, turning breaks into newlines so that each line becomes one chunk.
     */
    private void parseVerseText(String data) {
        currentText = data.replaceAll("<font color=#CD0000>.*?</font>", "");
        // Runs before the next line strips the b tags, because this pattern matches on those tags.
        currentText = currentText.replaceAll("<b>.{2,4} \\d{1,3}.*?</b>", "");
        currentText = currentText.replaceAll("</?b>", "");
        // Breaks become newlines before the catch-all tag removal two lines below; otherwise the
        // breaks would be deleted and the lines merged.
        currentText = currentText.replaceAll("<br>+", "\n");
        currentText = currentText.replaceAll("</?i>", "");
        currentText = currentText.replaceAll("<.*?>", "");
        // only the line split below is kept
        chunks = currentText.split("<b>\\d{1,2}.?</b>");
        chunks = currentText.split("\n");
    }

    private void parseNumberedVerses(String data) {
        currentText = data.replaceAll("<b>\\d{1,2}.?</b>", "@_@");
        // Drops a bold heading that follows three breaks, and everything after it. It must run
        // before the next line turns breaks into newlines.
        currentText = currentText.replaceAll("<br><br><br><b>Przypisy:.*", "");
        currentText = currentText.replaceAll("<br>+", "\n\n\n");
        currentText = currentText.replaceAll("</?i>", "");
        currentText = currentText.replaceAll("<.*?>", "");
        chunks = currentText.split("@_@");
    }

    private String currentText;


    /**
     * Starts from a placeholder TTSData, so the first loadTtsData has a value to compare the
     * incoming one against.
     */
    public TtsPlaybackService() {
        ttsData = new TTSData(0, false, 0, 0, "", "");
    }

    /**
     * Queues every chunk from chunkIndex to the end in one pass with QUEUE_ADD, so resuming
     * continues from the saved position. Each chunk is lowercased and stripped of bold tags in
     * place before it is queued. On API 21 and later every utterance gets the id "id"; the
     * completion handlers ignore the id and only count. Does nothing when no text has been parsed.
     */
    private void speakChapter() {
        if (chunks != null) {
            int speedPosition = settings.getInt2("selected speed", 1);
            tts.setSpeechRate(speedRates[speedPosition]);
            // Focus goes to pauseFocusListener, which pauses and resumes speech. Speech is queued
            // whether or not focus is granted.
            int result = audioManager.requestAudioFocus(pauseFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (MainActivityBase.DEBUG) Log.i("TTSAndroidService", "readChapter Focus granted");
            } else {
                if (MainActivityBase.DEBUG) Log.i("TTSAndroidService", "readChapter Focus problem");
            }

            for (int i = chunkIndex; i < chunks.length; i++) {
                chunks[i] = chunks[i].replaceAll("</?b>", "").toLowerCase();
                if (Build.VERSION.SDK_INT >= 21) {
                    tts.speak(chunks[i], TextToSpeech.QUEUE_ADD, null, "id");
                } else {
                    tts.speak(chunks[i], TextToSpeech.QUEUE_ADD, null);
                }
            }
        }
    }

    /**
     * Stops the track and reloads the same URL with onAudioReady, which only marks it prepared. A
     * following play control therefore restarts the current track from its start. With no
     * playlist, or with the index past its end, the player is left reset. Afterwards the
     * notification and both focus requests are dropped.
     */
    private void stopPlayback() {

        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            prepared = false;
            boolean isPlaylistSet = streams != null && !streams.isEmpty();
            if (isPlaylistSet && chunkIndex < streams.size()) {
                mediaPlayer.setDataSource((String) streams.get(chunkIndex));
                mediaPlayer.setOnPreparedListener(this::onAudioReady);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        clearNotification();
        audioManager.abandonAudioFocus(pauseFocusListener);
        audioManager.abandonAudioFocus(playFocusListener);
    }

    /**
     * Cancels both ways a notification is posted: tag "TTS" with id 0 on the platform manager, and
     * notificationId on the compat manager. The compat manager exists only after showNotification
     * has run on API 26 or later.
     */
    private void clearNotification() {
        notificationManager.cancel("TTS", 0);
        if (notificationCompat != null) {
            notificationCompat.cancel(notificationId);
        }
    }

    /**
     * True when there are no extras, or when control is 3 or 4, so onStartCommand leaves a playing
     * track alone for previous and next. A missing control key reads as 0, which gives false.
     */
    private boolean isStopControl(Bundle extras) {
        return extras == null || extras.getInt("control") == 3 || extras.getInt("control") == 4;
    }

    /**
     * Does nothing when isDifferent returns false for the incoming TTSDATA, so chunkIndex keeps
     * its position. Otherwise it records the book, chapter and readings flag, restarts at chunk 0,
     * stops speech, and picks a locale and parser by data type. Type 1 uses the current Bible's
     * locale with numbered verses, 4 uses HTML body text, 5 and 9 plain text with breaks, 6 HTML
     * paragraphs, and 10 double newlines. Type 8 uses English HTML paragraphs unless the device
     * language is Polish; every other case uses Polish verse text.
     */
    private void loadTtsData(Bundle extras) {
        if (MainActivityBase.DEBUG) Log.d("TtsLoader", "extracting: ");
        if (ttsData.isDifferent((TTSData) extras.getSerializable("TTSDATA"))) {
            TTSData d = (TTSData) extras.getSerializable("TTSDATA");
            isFromReadings = d.getIsFromReadings();
            bookNumber = d.getBookNumber();
            chapterNumber = d.getChapterNumber();
            chunkIndex = 0;

            tts.stop();
            title = d.getTitle();
            if (d.getDataType() == 2) {
                locale = new Locale("pl", "PL");
                parseVerseText(d.getText());
            } else if (d.getDataType() == 1) {
                try {
                    // Falls back to Polish when the database lookup throws SQLException.
                    locale = database.getCurrentBible().getLocale();
                } catch (SQLException e) {
                    e.printStackTrace();
                    locale = new Locale("pl", "PL");
                }
                parseNumberedVerses(d.getText());
            } else if (d.getDataType() == 4) {
                locale = new Locale("pl", "PL");
                parseHtmlBody(d.getText());
            } else if (d.getDataType() == 5) {
                locale = new Locale("pl", "PL");
                parsePlainTextWithBreaks(d.getText());
            } else if (d.getDataType() == 6) {
                locale = new Locale("pl", "PL");
                parseHtmlParagraphs(d.getText());
            } else if (d.getDataType() == 8 && !Locale.getDefault().getLanguage().equals("pl")) {
                locale = new Locale(Locale.ENGLISH.getLanguage());
                parseHtmlParagraphs(d.getText());
            } else if (d.getDataType() == 9) {
                locale = new Locale("pl", "PL");
                parsePlainTextWithBreaks(d.getText());
            } else if (d.getDataType() == 10) {
                locale = new Locale("pl", "PL");
                parseDoubleNewlines(d.getText());
            } else {
                locale = new Locale("pl", "PL");
                parseVerseText(d.getText());
            }
            tts.setLanguage(locale);

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                    // For example, with 3 chunks, the third onDone brings chunkIndex to 3. It then
                    // resets to 0, so a later play reads from the start.
                    chunkIndex += 1;
                    if (chunkIndex >= chunks.length) {
                        tts.stop();
                        chunkIndex = 0;
                        clearNotification();
                        audioManager.abandonAudioFocus(pauseFocusListener);
                        audioManager.abandonAudioFocus(playFocusListener);
                    }
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        }
    }

    /**
     * Used after a track change, so the new track starts as soon as it is ready.
     */
    private void onAudioPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
    }

    /**
     * Used only for the first track of a new playlist. Without playWhenReady the track stays
     * prepared and waits for a play control.
     */
    private void onFirstPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenReady) {
            mp.start();
            showNotification();
        }
    }

    /**
     * The natural end of a track advances in continuous mode, so finishing the last track stops
     * the service.
     */
    private void onTrackCompleted(MediaPlayer mp) {
        mediaPlayer = mp;
        nextTrack(true);
    }

    /**
     * Set from the play_when_ready extra along with a new playlist, or by a play control that
     * arrives before preparation ends.
     */
    private boolean playWhenReady;

    private void onAudioReady(MediaPlayer mp) {
        prepared = true;
    }

    private void pauseAudio() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Acts only while speech is audible, and steps the position back one chunk. For example, with
     * chunks 0 and 1 finished, chunkIndex is 2; pausing sets it to 1, and the next play queues
     * from chunk 1.
     */
    private void stopSpeaking() {
        if (tts.isSpeaking()) {
            tts.stop();
            if (chunkIndex > 0) {
                chunkIndex -= 1;
            }
        }
    }

    /**
     * Requests focus for playFocusListener and then starts the player whatever the result. Does
     * nothing if it is already playing.
     */
    private void playAudio() {
        if (!mediaPlayer.isPlaying()) {
            int result = audioManager.requestAudioFocus(playFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (MainActivityBase.DEBUG) Log.i("TTSAndroidService", "playAudio Focus granted");
            } else {
                if (MainActivityBase.DEBUG) Log.i("TTSAndroidService", "playAudio Focus problem");
            }
            mediaPlayer.start();
        }
    }

    /**
     * Loads streams at chunkIndex and starts it once prepared. Past the end, continuous mode stops
     * the service, while a manual skip undoes the increment and leaves the last track loaded. For
     * example, with 3 streams at index 2, next sets the index to 3, which is not below 3, so it
     * goes back to 2.
     */
    private void loadCurrentTrack(boolean randomOrContinuous) {
        try {
            if (chunkIndex < streams.size()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                prepared = false;
                mediaPlayer.setDataSource((String) streams.get(chunkIndex));
                mediaPlayer.setOnPreparedListener(this::onAudioPrepared);
                mediaPlayer.prepareAsync();
            } else if (randomOrContinuous) {
                stopSelf();
            } else {
                chunkIndex -= 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * randomOrContinuous is true for the automatic advance on completion and false for the next
     * control.
     */
    private void nextTrack(boolean randomOrContinuous) {
        if (mediaPlayer != null) {
            if (streams != null) {
                chunkIndex += 1;
                loadCurrentTrack(randomOrContinuous);
            }
        }
    }

    /**
     * Does nothing at the first track.
     */
    private void previousTrack() {
        if (mediaPlayer != null) {
            if (streams != null) {
                if (chunkIndex > 0) {
                    chunkIndex -= 1;
                    loadCurrentTrack(false);
                }
            }
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * When a player exists, first pauses a playing track (except for previous, next or an Intent
     * without extras) and silences speech. Extras are then applied in order: streams, TTSDATA,
     * control, so one Intent can load content and start it. START_NOT_STICKY stops the system from
     * restarting the service with a null Intent after killing it.
     */
    @Override
    public int onStartCommand(
            Intent intent,
            int flags,
            int startId) {

        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && !isStopControl(extras)) {
                mediaPlayer.pause();
            }
            if (tts != null) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
            }
        }

        if (extras != null) {
            if (extras.containsKey("streams")) {
                checkNetwork();
                // Without a network the new playlist is ignored and any previous one stays.
                if (networkAvailable) {
                    tts.stop();
                    // The cast unboxes the value, so a present play_when_ready extra must be a
                    // Boolean.
                    playWhenReady = extras.containsKey("play_when_ready") && (boolean) extras.get("play_when_ready");
                    prepareStreams((java.util.ArrayList) extras.get("streams"));
                }
            }
            if (extras.containsKey("TTSDATA")) {
                loadTtsData(extras);
            }
            if (extras.containsKey("control")) {

                int control = extras.getInt("control");
                boolean playControl = control == 1;
                // streamed audio is used for readings without a book and chapter
                if (networkAvailable && bookNumber == 0 && chapterNumber == 0 && isFromReadings) {
                    // The condition above used the earlier result; this call refreshes it for the
                    // next command.
                    checkNetwork();
                    // A play request made before the first track is ready is remembered, and
                    // onFirstPrepared starts playback.
                    if (!prepared && playControl) {
                        playWhenReady = true;
                    } else {
                        handleAudioAction(control);
                    }
                } else {
                    handleSpeakAction(control);
                }
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Speech codes: 2 pauses, 0 stops and rewinds to the first chunk, and 1 speaks from chunkIndex
     * and shows the notification. Other codes, including 3 and 4, are ignored.
     */
    private void handleSpeakAction(int control) {
        switch (control) {
            case 2:
                stopSpeaking();
                break;
            case 0:
                chunkIndex = 0;
                tts.stop();
                break;
            case 1:
                speakChapter();
                showNotification();
                break;
        }
    }

    /**
     * Stream codes: 1 plays, 2 pauses, 0 stops and reloads the current track, and 3 and 4 move to
     * the previous or next track.
     */
    private void handleAudioAction(int control) {
        switch (control) {
            case 1:
                playAudio();
                showNotification();
                break;
            case 2:
                pauseAudio();
                break;
            case 0: {
                stopPlayback();
                break;
            }
            case 3:
                previousTrack();
                break;
            case 4:
                nextTrack(false);
                break;
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (locale != null) {
                // Uses the locale chosen in loadTtsData. If the engine initialises before any data
                // has arrived, loadTtsData sets the language when the data comes.
                int result = tts.setLanguage(locale);
                boolean error = false;
                StringBuilder errorMessage = new StringBuilder();
                if (result == TextToSpeech.LANG_MISSING_DATA) {
                    error = true;
                    errorMessage.append(getString(R.string.no_data)).append("\n");
                }
                if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    error = true;
                    errorMessage.append(getString(R.string.not_supported));
                }
                if (error) {
                    tts.setLanguage(Locale.getDefault());
                    Toast.makeText(this, errorMessage.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Same end-of-text handling as the progress listener, which also removes the
        // notification and releases audio focus.
        chunkIndex += 1;
        if (chunkIndex >= chunks.length) {
            tts.stop();
            chunkIndex = 0;
            clearNotification();
            audioManager.abandonAudioFocus(pauseFocusListener);
            audioManager.abandonAudioFocus(playFocusListener);
        }
    }

    /**
     * Focus loss codes are zero or negative and gains are positive, so any loss pauses speech and
     * any gain speaks again from chunkIndex.
     */
    private final AudioManager.OnAudioFocusChangeListener pauseFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange <= 0) {
                handleSpeakAction(2);
            } else {
                handleSpeakAction(1);
            }
        }
    };
    /**
     * Changes other than these three, including a loss that allows ducking, are ignored, so audio
     * keeps playing.
     */
    private final AudioManager.OnAudioFocusChangeListener playFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    handleAudioAction(1);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    handleAudioAction(0);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    handleAudioAction(2);
                    break;
            }
        }
    };


    /**
     * Posts Play, Pause and Stop buttons whose Intents send control 1, 2 and 0 back to
     * onStartCommand. Each PendingIntent has its own request code; Intents that differ only in
     * extras would otherwise match a single PendingIntent, which FLAG_UPDATE_CURRENT would
     * overwrite. Below API 21 a plain builder is used, on 21 to 25 a media style, and on 26 and
     * later a channel with the compat manager.
     */
    public void showNotification() {

        PendingIntent play;
        Notification.Builder b;

        Intent playIntent = TtsAndroidService_.intent(this).extra("control", 1).get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            play = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            play = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        PendingIntent pause;

        Intent pauseIntent = TtsAndroidService_.intent(this).extra("control", 2).get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pause = PendingIntent.getService(this, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pause = PendingIntent.getService(this, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        PendingIntent stop;
        Intent stopIntent = TtsAndroidService_.intent(this).extra("control", 0).get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stop = PendingIntent.getService(this, 2, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            stop = PendingIntent.getService(this, 2, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);

        Notification notification;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            b = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(title)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .addAction(R.drawable.ic_play_arrow_black_36dp, "", play)
                    .addAction(R.drawable.ic_pause_black_36dp, "", pause)
                    .addAction(R.drawable.ic_stop_black_36dp, "", stop);

            notification = b.build();

        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = title;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Registers or updates the same channel id on every call rather than adding a new one.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager noMan = getSystemService(NotificationManager.class);
            noMan.createNotificationChannel(channel);
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(this, channelId)
                            .setShowWhen(false).setContentTitle(getString(R.string.app_name))
                            .setContentText(title)
                            .setLargeIcon(icon)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .addAction(R.drawable.ic_play_arrow_black_36dp, "Play", play)
                            .addAction(R.drawable.ic_pause_black_36dp, "Pause", pause)
                            .addAction(R.drawable.ic_stop_black_36dp, "Stop", stop);


            notificationCompat = NotificationManagerCompat.from(this);
            // On API 33 and later nothing is posted unless the notification permission has been
            // granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationCompat.notify(notificationId, builderCompat.build());
            }
            // Returns here because this branch posts under notificationId through the compat
            // manager, not through the tag-based call at the end.
            return;
        } else {

            // A new session is made on each call to supply the token the media style needs, and
            // the compact view shows all three actions.
            MediaSession session = new MediaSession(getApplicationContext(), "TTS");

            b = new Notification.Builder(this)
                    .setShowWhen(false)
                    .setStyle(new Notification.MediaStyle()
                            .setMediaSession(session.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(title)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .addAction(R.drawable.ic_play_arrow_black_36dp, "", play)
                    .addAction(R.drawable.ic_pause_black_36dp, "", pause)
                    .addAction(R.drawable.ic_stop_black_36dp, "", stop);


            notification = b.build();
        }

        // Posted under tag "TTS" with id 0, which clearNotification cancels.
        notificationManager.notify("TTS", 0, notification);
    }
}
