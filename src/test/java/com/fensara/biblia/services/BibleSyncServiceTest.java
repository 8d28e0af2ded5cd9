package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.DictionaryRepository;
import app.biblia.db.PrayerDao;
import app.biblia.db.ReadingDao;
import app.biblia.db.ReadingPlanDao;
import app.prefs.AppSettings;

import com.fensara.biblia.views.activities.MainActivityBase;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTestSupport;

/**
 * The content download as the main screen starts it: the full download on the first run, then the
 * incremental update from the server's change list.
 */
@RunWith(RobolectricTestRunner.class)
public class BibleSyncServiceTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Runs sync as MainActivityBase does and waits for the listener; returns "online" or "offline". */
    private static String sync(Context app, boolean changesDownloaded) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        BibleSyncService.create(app, null).sync(changesDownloaded, new MainActivityBase.StartupListener() {
            @Override
            public void onOnline() {
                result.compareAndSet(null, "online");
            }

            @Override
            public void onOffline() {
                result.compareAndSet(null, "offline");
            }
        });
        AppTestSupport.await(() -> result.get() != null, 60000);
        return result.get();
    }

    @Test
    public void firstRunFillsTheDatabaseAndAnUpdateAppliesTheServersChanges() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.initializeInstance2(app);
        PrefsStore prefs = SharedPrefsService.create(app);

        assertEquals("online", sync(app, false));

        BookRepository books = BookRepository.create(app, null);
        ChapterRepository chapters = ChapterRepository.create(app, null);
        assertTrue(books.count() > 0);
        assertTrue(chapters.count() > 0);
        assertTrue(PrayerDao.create(app, null).count() > 0);
        assertTrue(ReadingDao.create(app, null).count() > 0);
        assertTrue(DictionaryRepository.create(app, null).count() > 0);
        assertTrue(ReadingPlanDao.create(app, null).count() > 0);
        assertTrue(prefs.getBoolean("were changes downloaded", false));
        assertTrue(prefs.getDownloadInfo("").bible);
        assertEquals("Księga Rodzaju", books.findByNumber(1).getTitle());
        assertTrue(!chapters.findByBookAndNumber(1, 2).getContent().contains("aby ją uczynił"));

        // The next start asks for the changes since the full download.
        assertEquals("online", sync(app, true));

        assertEquals("Księga Rodzaju (Genesis)", books.findByNumber(1).getTitle());
        assertTrue(chapters.findByBookAndNumber(1, 2).getContent().contains("aby ją uczynił"));

        // An update that fails part way keeps the timestamp, so the next start asks for the same changes.
        long since = AppSettings.getInstance().getLastUpdateTimestamp() - 86400;
        AppSettings.getInstance().setLastUpdateTimestamp(since);
        app.openOrCreateDatabase("biblia.db", Context.MODE_PRIVATE, null).execSQL("DROP TABLE reading");
        assertEquals("offline", sync(app, true));
        assertEquals(since, AppSettings.getInstance().getLastUpdateTimestamp());
    }
}
