/*
 * Downloads content from the remote API with blocking Retrofit calls and rebuilds the local tables
 * for Bible text, prayers, yearly readings, dictionary and reading plans, or applies incremental
 * updates instead. sync is the entry point: loadTranslations stores the language list and sets the
 * static languageCode, then checkForUpdates runs for the UI-thread case and performSync otherwise.
 * Each full download sets its "downloaded …" preference to false before touching tables and to
 * true only at the end, so an interrupted run leaves the flag false. Outcomes reach the listener
 * as onOnline or onOffline, and a subclass must assign every field before any method runs.
 */
package com.fensara.biblia.services;

import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.DictionaryRepository;
import app.biblia.db.IntroductionRepository;
import app.biblia.db.PrayerDao;
import app.biblia.db.PrayerTypeDao;
import app.biblia.db.ReadingDao;
import app.biblia.db.ReadingPlanCycleDao;
import app.biblia.db.ReadingPlanDao;
import app.biblia.db.ReadingPlanSnippetDao;
import app.biblia.db.ReadingPlanTestamentDao;
import app.biblia.db.ReadingPlansProgressItemDao;
import app.biblia.db.VerseNumberDao;
import app.prefs.AppSettings;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.models.Reading;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.TranslationsList;
import com.fensara.biblia.models.VerseNumber;
import com.fensara.biblia.models.local.DownloadInfo;
import com.fensara.biblia.models.local.Language;
import com.fensara.biblia.models.local.UpdateItems;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ContentSyncService {
    /**
     * Shared by all instances. Only loadTranslations writes it; downloadBible reads it to pick the
     * default translation and checkForUpdates sends it with its request. It is null until a
     * loadTranslations call succeeds.
     */
    static String languageCode;
    BookRepository bookStore;
    Context context;
    PrefsStore preferences;
    ChapterRepository chapterStore;
    ReadingDao bibleStore;
    PrayerTypeDao prayerTypeStore;
    PrayerDao prayerStore;
    IntroductionRepository introductionStore;
    DictionaryRepository dictionaryStore;
    VerseNumberDao verseStore;
    ReadingPlanDao planStore;
    ReadingPlanCycleDao planDayStore;
    ReadingPlanTestamentDao planNoteStore;
    ReadingPlansProgressItemDao planSettingStore;
    ReadingPlanSnippetDao planProgressStore;
    ApiService apiService;
    BibleRepository translationStore;
    LanguagesService languagesService;

    static void downloadIntroductionsFor(ContentSyncService contentSyncService, int i) throws IOException, SQLException {
        contentSyncService.downloadIntroductions(i);
    }

    /**
     * Wipes books, chapters, verse numbers, introductions and translations before any request is
     * made, so a failure part way leaves those tables empty or partly filled, with "downloaded
     * bible" still false.
     */
    private void downloadBible() throws SyncException {
        try {
            Log.d("saktur", "LOAD BIBLE TO DB");
            preferences.putBoolean("downloaded bible", false);

            bookStore.deleteAll();
            bookStore.resetSequence();
            chapterStore.deleteAll();
            chapterStore.resetSequence();
            verseStore.deleteAll();

            introductionStore.deleteAll();
            introductionStore.resetSequence();

            translationStore.deleteAll();
            translationStore.resetSequence();

            // Blocking call on the current thread; a network error or a null body ends up in the
            // catch below and becomes a SyncException.
            Response<List<TranslationsList>> response2 = apiService.bibleApi().getTranslations().execute();
            List<TranslationsList> allTranslations = response2.body();
            Bible defaultTranslation;
            String defaultLanguage = languageCode;

            // indexOf relies on TranslationsList equality with a list built from the language
            // code. A result of -1 (not found) falls back to the first list, and a match at index
            // 0 also takes the second branch, which picks that same entry. Either way the first
            // translation of the chosen list becomes the default and takes the list's language.
            int size = allTranslations.indexOf(new TranslationsList(defaultLanguage));
            if (size > 0) {
                size = allTranslations.indexOf(new TranslationsList(defaultLanguage));
                defaultTranslation = allTranslations.get(size).getTranslations().get(0);
                defaultTranslation.setLanguage(allTranslations.get(size).getLang());
            } else if (allTranslations.size() > 0) {
                defaultTranslation = allTranslations.get(0).getTranslations().get(0);
                defaultTranslation.setLanguage(allTranslations.get(0).getLang());
            } else {
                throw new SyncException("No translations available");
            }
            Response<List<Book>> bibleResponse = apiService.bibleApi().getBible(defaultTranslation.getTranslation()).execute();
            List<Book> books = bibleResponse.body();

            if (defaultTranslation.getUpdateDate() == null) {
                defaultTranslation.setUpdateDate(new Date());
            }

            // The stored "translation_id" is what checkForUpdates later reads when it reloads
            // introductions.
            translationStore.insertBible(defaultTranslation);
            preferences.putInt("translation_id", defaultTranslation.getTranslation());
            if (books != null) {
                for (int j = 0; j < books.size(); j++) {
                    Book b = books.get(j);
                    // Books and chapters are numbered by their position in the response, starting
                    // at 1; each book is inserted before its chapters so they can refer to it.
                    b.setNumber(j + 1);
                    b.setTranslation(defaultTranslation);
                    bookStore.insertBook(b);

                    List<Chapter> chapters = b.getChapters();
                    if (chapters != null) {
                        for (int k = 0; k < chapters.size(); k++) {
                            Chapter c = chapters.get(k);
                            c.setNumber(k + 1);
                            c.setBook(b);
                            List<VerseNumber> verses = new ArrayList<>();
                            // Set when a verse label differs from its position in the chapter
                            boolean flag = false;
                            Pattern pattern;
                            // Verse markers differ by language: "ru" content marks verses with
                            // named anchors and every other language with bold numbers; group 1
                            // holds the verse label.
                            if (defaultTranslation.getLanguage().equals("ru"))
                                pattern = Pattern.compile("<a name=\"(\\d*[.]?)\"></a>", Pattern.CASE_INSENSITIVE);
                            else
                                pattern = Pattern.compile("<b>(\\d+.?)</b>", Pattern.CASE_INSENSITIVE);
                            Matcher matcher = pattern.matcher(c.getContent());
                            int number = 1;
                            while (matcher.find()) {
                                VerseNumber verse = new VerseNumber(
                                        matcher.group(1),
                                        (number++),
                                        c.getNumber(), b.getNumber(), 0
                                );
                                // number has already been incremented, so number - 1 is this
                                // match's position. For labels 1, 2, 4 the third match compares
                                // "4" with "3" and sets flag; a label with a trailing dot such as
                                // "3." never equals "3", so it sets flag as well.
                                if (!matcher.group(1).equals(Integer.toString(number - 1))) flag = true;
                                verses.add(verse);
                            }
                            // Verse numbers are stored only for chapters whose labels differ from
                            // their positions; other chapters keep just the count.
                            if (flag) {
                                verseStore.saveVerseNumbers(verses);
                            }
                            c.setVerseCount(verses.size());
                        }
                        // Chapters go in as one batch per book, and the list is emptied after the
                        // insert; the books list is likewise cleared after the loop.
                        chapterStore.insertAll(chapters);
                        chapters.clear();
                    }
                }
                books.clear();
            }
            downloadIntroductions(defaultTranslation.getTranslation());
            preferences.putBoolean("downloaded bible", true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SyncException();
        }
    }

    /**
     * Same sequence for the dictionary: flag false, clear and reset the table, fetch, call slug()
     * on each entry, batch insert, flag true. A null body fails inside the loop and surfaces as
     * SyncException.
     */
    private void downloadDictionary() throws SyncException {
        try {
            preferences.putBoolean("downloaded dictionary", false);

            dictionaryStore.deleteAll();
            dictionaryStore.resetSequence();
            Response<List<Dictionary>> response = apiService.dictionaryApi().getDictionary().execute();

            List<Dictionary> dictionary = response.body();
            for (Dictionary d : dictionary) {
                d.slug();
            }
            dictionaryStore.insertAll(dictionary);
            preferences.putBoolean("downloaded dictionary", true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SyncException();
        }
    }

    /**
     * Fetches introductions for the given translation id and hands them to updateTranslationId
     * with that id; errors are not caught here.
     */
    private void downloadIntroductions(int bible) throws IOException, SQLException {
        Response<List<Introduction>> response = apiService.bibleApi().getIntroductions(bible).execute();
        List<Introduction> intros = response.body();
        introductionStore.updateTranslationId(bible, intros);
    }

    /**
     * Both requests block. Only IOException is caught and reported as onOffline, and sync still
     * goes on to its next step afterwards.
     */
    private void loadTranslations(final MainActivityBase.StartupListener listener) {
        try {
            Response<List<Language>> response = apiService.languagesApi().getContentLanguages().execute();
            List<Language> languages = response.body();
            languagesService.saveContentLanguages(languages);

            // Maps each language code to its list of Bibles. A code that appears twice gets a
            // fresh list, so the earlier entry's translations are dropped.
            HashMap translations = new HashMap();
            Response<List<TranslationsList>> res = apiService.bibleApi().getTranslations().execute();
            List<TranslationsList> allTranslations = res.body();
            if (allTranslations != null) {
                for (int i = 0; i < allTranslations.size(); i++) {
                    translations.put(allTranslations.get(i).getLang(), new ArrayList<Bible>());
                    if (allTranslations.get(i).getTranslations() != null) {
                        for (int j = 0; j < allTranslations.get(i).getTranslations().size(); j++) {
                            Bible b = allTranslations.get(i).getTranslations().get(j);
                            // Missing update dates are stamped with the current time, and each
                            // Bible takes its list's language code.
                            if (b.getUpdateDate() == null) {
                                b.setUpdateDate(new Date());
                            }
                            b.setLanguage(allTranslations.get(i).getLang());
                            ((List<Bible>) translations.get(allTranslations.get(i).getLang())).add(b);
                        }
                    }
                }
            }
            languagesService.saveTranslations(translations);
            languageCode = languagesService.getContentLanguageCode();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onOffline();
        }
    }

    /**
     * Clears plans, plan cycles, testaments and snippets, then saves the fetched plans in one
     * call; any failure becomes a SyncException with "downloaded plans" still false.
     */
    private void downloadReadingPlans() throws SyncException {
        try {
            preferences.putBoolean("downloaded plans", false);

            planStore.deleteAll();
            planDayStore.deleteAll();
            planNoteStore.deleteAll();
            planProgressStore.deleteAll();
            Response<List<ReadingPlan>> response = apiService.readingPlansApi().getReadingPlans().execute();
            List<ReadingPlan> plans = response.body();
            planStore.saveReadingPlans(plans);
            preferences.putBoolean("downloaded plans", true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SyncException();
        }
    }

    public void performSync(MainActivityBase.StartupListener listener) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        languagesService.selectDefaultTranslation(deviceLanguage);
        try {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Readings are tracked per calendar year: the key is "downloaded readings_" followed
            // by the year, so each year has its own key.
            String readingsKey = "downloaded readings_" + String.valueOf(currentYear);
            DownloadInfo info = preferences.getDownloadInfo(readingsKey);
            boolean wereChangesDownloaded = preferences.getBoolean2("were changes downloaded", false);

            // On a first run, or when AppSettings reports that data was never loaded, all five
            // flags of info are cleared so every section downloads again.
            if ((!wereChangesDownloaded) || (!AppSettings.getInstance().isDataLoaded())) {
                info.bible = false;
                info.dicts = false;
                info.readings = false;
                info.plans = false;
                info.prayers = false;
            }
            // Sections run in a fixed order: Bible, prayers, readings, dictionary, plans. A
            // SyncException from any of them skips the rest and the AppSettings updates below.
            // downloadReadings never throws, so its failure does not stop the run.
            if (!info.bible) {
                downloadBible();
            }
            if (!info.prayers) {
                downloadPrayers();
            }
            if (!info.readings) {
                downloadReadings(currentYear, readingsKey);
            }
            if (!info.dicts) {
                downloadDictionary();
            }
            if (!info.plans) {
                downloadReadingPlans();
            }
            if (!wereChangesDownloaded) {
                preferences.putBoolean("were changes downloaded", true);
            }
            AppSettings.getInstance().setDataLoaded(true);
            // Stored in seconds and passed to lastUpdated by checkForUpdates.
            AppSettings.getInstance().setLastUpdateTimestamp(System.currentTimeMillis() / 1000L);
            listener.onOnline();
        } catch (SyncException e) {
            e.printStackTrace();
            listener.onOffline();
        }
    }

    /**
     * Asks the server for changes since the stored timestamp in languageCode and applies them off
     * the UI thread. The request is enqueued, so this returns at once; a network failure calls
     * onOffline.
     */
    public void checkForUpdates(final MainActivityBase.StartupListener listener) {
        Log.d(ContentSyncService.class.getSimpleName(), "Checking lastUpdated since " + AppSettings.getInstance().getLastUpdateTimestamp() + " for lang " + languageCode);

        apiService.bibleApi().lastUpdated(
                AppSettings.getInstance().getLastUpdateTimestamp(), languageCode
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onOffline();
            }

            @Override
            public void onResponse(Call call, Response res) {
                try {
                    // A null body makes the first update in runSync throw; runSync catches that
                    // and reports onOffline.
                    UpdateItems items = (UpdateItems) res.body();
                    // The raw AsyncTask routes doInBackground to runSync and onPostExecute to
                    // finishSync, so the database work runs on a worker thread and onOnline is
                    // called on the main thread.
                    new AsyncTask() {

                        protected Void runSync(Void... params) {
                            try {
                                // Updates apply in the order books, chapters, prayers, prayer
                                // types, readings; an exception stops at that step and skips the
                                // rest.
                                bookStore.updateBooks(items.getBooks());
                                chapterStore.updateContents(items.getChapters());
                                prayerStore.upsertPrayers(items.getPrayers());
                                prayerTypeStore.updatePrayerTypes(items.getTypeOfPrayers());
                                bibleStore.upsertReadings(items.getReadings());

                                if (AppSettings.getInstance().hasToLoadIntros()) {
                                    // Uses the translation id saved by downloadBible, or 19 if
                                    // none was saved; the flag is cleared only after the
                                    // introductions load.
                                    int bible = preferences.getInt2("translation_id", 19);
                                    ContentSyncService.downloadIntroductionsFor(ContentSyncService.this, bible);
                                    AppSettings.getInstance().setHasToLoadIntros(false);
                                }
                                // The timestamp advances only once every update has been applied,
                                // so failed updates are fetched again by the next check.
                                AppSettings.getInstance().setLastUpdateTimestamp(items.getActual_timestamp());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onOffline();
                            }
                            return null;
                        }

                        protected void finishSync(Void result) {
                            super.onPostExecute(result);
                            listener.onOnline();
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return runSync((Void[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object x) {
                            finishSync((Void) x);
                        }
                    }.execute(new Void[]{});
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onOffline();
                }
            }
        });
    }

    /**
     * Each prayer type is saved before its prayers, which get slug() and a link to that type and
     * then go in as one batch per type. A null body or a null prayer list fails with
     * SyncException.
     */
    void downloadPrayers() throws SyncException {
        try {
            preferences.putBoolean("downloaded prayers", false);
            prayerTypeStore.deleteAll();
            prayerStore.deleteAll();
            prayerStore.resetSequence();
            Response<List<PrayerType>> res = apiService.prayersApi().getPrayers().execute();
            List<PrayerType> types = res.body();
            for (PrayerType t : types) {
                prayerTypeStore.savePrayerType(t);
                List<Prayer> prayers = t.getPrayers();
                for (Prayer prayer : prayers) {
                    prayer.slug();
                    prayer.setPrayerType(t);
                }
                prayerStore.savePrayers(prayers);
            }
            preferences.putBoolean("downloaded prayers", true);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SyncException();
        }
    }

    /**
     * Unlike the other downloads, this one catches every error and only logs it, so a failed fetch
     * leaves the readings key false without telling the caller.
     */
    public void downloadReadings(int year, String readingsKey) {
        try {
            // The previous and next year's keys are also marked false, since the table ends up
            // holding only the requested year's readings.
            preferences.putBoolean("downloaded readings_" + (year - 1), false);
            preferences.putBoolean("downloaded readings_" + (year + 1), false);
            preferences.putBoolean(readingsKey, false);
            Response<List<Reading>> res = apiService.readingsApi().getReadings(year, new TreeMap<>()).execute();
            List<Reading> readings = res.body();
            // Old readings are deleted only after the fetch returns, so a network error keeps the
            // existing data.
            bibleStore.deleteAll();
            bibleStore.clearSequence();
            bibleStore.saveReadings(readings);
            preferences.putBoolean(readingsKey, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadTranslations always runs first so that languageCode is set. isUiThread true takes the
     * incremental path, which enqueues its request; false takes the blocking full download, which
     * must run off the main thread.
     */
    public void sync(boolean isUiThread, final MainActivityBase.StartupListener listener) {
        loadTranslations(listener);
        if (isUiThread) {
            checkForUpdates(listener);
        } else {
            performSync(listener);
        }
    }

    /**
     * Private marker for a failed section download; performSync catches it and reports onOffline.
     */
    private class SyncException extends IOException {
        public SyncException(String message) {
            super(message);
        }

        public SyncException() {
        }
    }

}
