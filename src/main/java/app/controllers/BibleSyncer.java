/*
 * Downloads Bible texts and translation lists through the API service and writes them to the local
 * stores. loadBibleAndIntroductions sends two requests at once and calls its callback only after
 * both have ended. saveBibleBooks and updateBible number books and chapters by list position
 * before inserting or overwriting rows, then record the translation id in preferences.
 * downloadTranslations publishes a flat translation list and a per-language grouping through two
 * observables, and rebuilds the grouping from the local database when the request fails. Every
 * method reads the package-private service fields, so these must be assigned before use.
 */
package app.controllers;

import app.biblia.db.BibleDao;
import app.biblia.db.BookDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.IntroductionDao;
import app.observable.ObservableValue;
import callbacks.ReloadCallback;

import android.app.Activity;
import android.util.Log;

import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.TranslationsList;
import com.fensara.biblia.models.VerseNumber;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BibleSyncer {
    /**
     * Builds the Retrofit clients used by every download method here.
     */
    ApiService apiService;
    BibleDao bibleDao;
    BookDao bookDao;
    ChapterDao chapterDao;
    IntroductionDao verseDao;
    /**
     * Receives the id of the last translation saved or updated, under the key translation_id.
     */
    PrefsStore preferences;
    /**
     * Used to post completion callbacks to the UI thread, so it must be set before any download
     * finishes.
     */
    Activity activity;
    /**
     * Only its hideProgressView is called here, when the translation list comes back null or
     * empty.
     */
    ProgressDialogService emptyListHandler;

    /**
     * Holds a map from language value to the translations in that language; reset to an empty map
     * at the start of downloadTranslations.
     */
    public ObservableValue translationsByLanguage = new ObservableValue<>();
    /**
     * Holds a flat list of translations, first filled from the local database.
     */
    public ObservableValue translations = new ObservableValue<>();

    /**
     * Runs the book download and the introductions download in parallel, and the shared flag makes
     * callback.onComplete run once, on the UI thread, after both have ended by success, null body
     * or failure. For example, if the introductions finish first they only set finished[0] to
     * true; the later book save then finds it true and posts onComplete.
     */
    public void loadBibleAndIntroductions(final Bible bible, final ReloadCallback callback) {

        // A one-element array lets both anonymous callbacks share and flip the same flag.
        final boolean[] finished = { false };

        ApiService.BibleApi bibleApi = apiService.createRetrofit().create(ApiService.BibleApi.class);
        bibleApi.getBible(bible.getTranslation()).enqueue(new Callback<List<Book>>() {

            @Override
            public void onResponse(Call<List<Book>> call, Response<List<Book>> response) {
                // A null body (an error response) is treated like a failure and counts as finished.
                if (response.body() == null) {
                    finish(finished, callback);
                    return;
                }
                // saveBibleBooks posts its callback to the UI thread, so finish runs there for the
                // book half.
                saveBibleBooks(bible, response.body(), () -> finish(finished, callback));
            }

            @Override
            public void onFailure(Call<List<Book>> call, Throwable t) {
                t.printStackTrace();
                // Same rule as finish: the first request to end only marks the flag, and the
                // second one reports completion.
                if (finished[0])
                    activity.runOnUiThread(callback::onComplete);
                else
                    finished[0] = true;
            }

            private void finish(boolean[] finished, final ReloadCallback callback) {
                if (finished[0])
                    activity.runOnUiThread(callback::onComplete);
                else
                    finished[0] = true;
            }
        });

        // This request builds its own Retrofit client but shares the finished flag with the book
        // request.
        apiService.createRetrofit().create(ApiService.BibleApi.class).getIntroductions(bible.getTranslation()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // saveIntroductions calls its callback directly, without posting to the UI thread,
                // so finish runs wherever this response is delivered.
                saveIntroductions(bible, (List) response.body(), () -> finish(finished, callback));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                if (finished[0])
                    activity.runOnUiThread(callback::onComplete);
                else
                    finished[0] = true;
            }

            private void finish(boolean[] finished, final ReloadCallback callback) {
                if (finished[0])
                    activity.runOnUiThread(callback::onComplete);
                else
                    finished[0] = true;
            }
        });
    }

    /**
     * Refreshes a translation that is already stored: the book list goes to updateBible, which
     * overwrites existing rows instead of inserting new ones. A failed request still reports
     * completion, so the caller is not left waiting.
     */
    public void downloadBible(final Bible bible, final ReloadCallback callback) {
        ApiService.BibleApi bibleApi = apiService.createRetrofit().create(ApiService.BibleApi.class);
        Call<List<Book>> call = bibleApi.getBible(bible.getTranslation());
        call.enqueue(new Callback<List<Book>>() {

            @Override
            public void onResponse(Call<List<Book>> call, Response<List<Book>> response) {
                updateBible(bible,response.body(),callback);
            }

            @Override
            public void onFailure(Call<List<Book>> call, Throwable t) {
                t.printStackTrace();
                activity.runOnUiThread(callback::onComplete);
            }
        });
    }

    /**
     * Publishes empty values first, then the stored translations, and only then asks the API for
     * the remote list. Observers of translations therefore see an empty list followed by the
     * stored ones before the request starts.
     */
    public void downloadTranslations() {
        translationsByLanguage.setValue(new HashMap<String, List<Bible>>());
        translations.setValue(new ArrayList<>());

        // Filled by either the success handler or the failure handler, then published as a whole.
        HashMap<String, List<Bible>> byLang =  new HashMap<>();
        try {
            translations.setValue(bibleDao.findAll());
        } catch (SQLException e) {
            translations.setValue(new ArrayList<>());
            e.printStackTrace();
        }

        apiService.bibleApi().getTranslations().enqueue(new Callback<List<TranslationsList>>() {
            @Override
            public void onResponse(Call<List<TranslationsList>> call, Response<List<TranslationsList>> response) {
                List<TranslationsList> responseTranslations = response.body();
                // Each entry is one language with its translations, and every translation is
                // tagged with that language and grouped under it. Example: an entry for language
                // pl with two translations gives a map key pl whose list holds both, in response
                // order.
                if (responseTranslations != null && !responseTranslations.isEmpty()) {
                    for (int i = 0; i < responseTranslations.size(); i++) {
                        // put replaces any list already stored for the same language, so a
                        // language repeated in the response keeps only its last entry's
                        // translations.
                        byLang.put(responseTranslations.get(i).getLang(), new ArrayList<Bible>());
                        for (int j = 0; j < responseTranslations.get(i).getTranslations().size(); j++) {
                            Bible bible = responseTranslations.get(i).getTranslations().get(j);
                            // A translation with no update date is stamped with the current time.
                            if (bible.getUpdateDate() == null)
                                bible.setUpdateDate(new Date());
                            bible.setLanguage(responseTranslations.get(i).getLang());
                            byLang.get(responseTranslations.get(i).getLang()).add(bible);
                        }
                    }
                    translationsByLanguage.setValue(byLang);
                    return;
                }
                // A null or empty body publishes an empty map and hides the progress view; the
                // translations list keeps the stored values.
                translationsByLanguage.setValue(new HashMap<String, List<Bible>>());
                emptyListHandler.hideProgressView();
            }

            @Override
            public void onFailure(Call<List<TranslationsList>> call, Throwable t) {
                if (MainActivityBase.DEBUG) Log.e("Api", "Downloading translation list error");
                t.printStackTrace();
                // Offline fallback: one map key per stored language is created first, so every
                // stored translation has a list to join.
                try {
                    List<Bible> languageList = bibleDao.getLanguages();
                    List<Bible> bibleList = bibleDao.findAll();
                    for (Bible bible : languageList) {
                        byLang.put(bible.getLanguage(), new ArrayList<Bible>());
                    }
                    for (Bible bible : bibleList) {
                        byLang.get(bible.getLanguage()).add(bible);
                    }
                    // translations is emptied here, while the grouping comes from the database; an
                    // SQLException skips both updates.
                    translations.setValue(new ArrayList<Bible>());
                    translationsByLanguage.setValue(byLang);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Passes the introductions to the introduction store under the translation id. Any exception
     * is printed, and the callback still runs directly on the current thread.
     */
    protected void saveIntroductions(Bible bible, List introductions, final ReloadCallback callback)
    {
        try {
            verseDao.updateTranslationId(bible.getTranslation(),introductions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onComplete();
    }

    /**
     * Stores the translation, then each book numbered from 1 in list order, then that book's
     * chapters numbered from 1 with a verse count. Each insert is wrapped on its own, so one
     * failing book or chapter batch does not stop the rest. Ends by saving the translation id and
     * posting the callback to the UI thread.
     */
    protected void saveBibleBooks(Bible bible, List<Book> books, final ReloadCallback callback) {
        try {
            bibleDao.saveBible(bible);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int iBook = 0;
        for (Book book : books) {
            iBook++;
            book.setNumber(iBook);
            book.setTranslation(bible);
            try {
                bookDao.insertBook(book);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            int iChapter = 0;
            Matcher matcher;
            List<Chapter> chapters = new ArrayList<>();
            for (Chapter chapter : book.getChapters()) {
                iChapter++;
                chapter.setNumber(iChapter);
                chapter.setBook(book);

                ArrayList<VerseNumber> markers = new ArrayList<>();
                // Verse numbers are marked with anchor tags for language ru and with bold tags
                // otherwise; the captured group is the digits plus at most one following
                // character.
                if (bible.getLanguage().equals("ru")) {
                    matcher = Pattern.compile("<a name=\"(\\d+.?)\"></a>", Pattern.CASE_INSENSITIVE).matcher(chapter.getContent());
                } else {
                    matcher = Pattern.compile("<b>(\\d+.?)</b>", Pattern.CASE_INSENSITIVE).matcher(chapter.getContent());
                }

                // Only the number of matches is kept. Content such as <b>1</b> text <b>2</b> text
                // gives a verse count of 2, and content with no markers gives 0.
                while (matcher.find()) {
                    markers.add(new VerseNumber(matcher.group(1),
                            1,
                            chapter.getNumber(),
                            book.getNumber(),
                            0));
                }
                chapter.setVerseCount(markers.size());
                chapters.add(chapter);
            }
            try {
                // All chapters of one book are inserted together after its loop.
                chapterDao.insertAll(chapters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        preferences.putInt("translation_id", bible.getTranslation());
        activity.runOnUiThread(callback::onComplete);
    }

    /**
     * Overwrites the stored data for a translation. It loads the stored Bible by translation id
     * and copies the new data into it, then matches each book by its position number and each
     * chapter by its number within that book, replacing only chapter content and number. Any
     * exception ends the update early; the translation id is still saved and the callback still
     * posted.
     */
    public void updateBible(final Bible bible, final List<Book> books, final ReloadCallback callback) {
        try {
            Bible updateBible = bibleDao.findById(bible.getTranslation());
            updateBible.changeBibleData(bible);
            bibleDao.updateBible(updateBible);
            int iBook = 0;
            for (Book book : books) {
                iBook++;
                book.setNumber(iBook);
                Book updateBook = bookDao.findByNumberAndTranslation(
                        book.getNumber(),
                        bible.getTranslation());
                updateBook.updateBook(book);
                bookDao.updateBook(updateBook);

                int iChapter = 0;
                List<Chapter> chapters = new ArrayList<>();
                for (Chapter chapter : book.getChapters()) {
                    iChapter++;
                    chapter.setNumber(iChapter);
                    Chapter updateChapter = chapterDao.findByNumberInBook(chapter.getNumber(), updateBook);
                    updateChapter.setContent(chapter.getContent());
                    updateChapter.setNumber(chapter.getNumber());
                    chapters.add(updateChapter);
                }
                // Chapters of one book are updated as a batch before the next book is read.
                chapterDao.updateAll(chapters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        preferences.putInt("translation_id", bible.getTranslation());
        activity.runOnUiThread(callback::onComplete);
    }
}
