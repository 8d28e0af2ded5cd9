/*
 * Base controller for the daily Lectio Divina screen: it picks a date, loads that day's reading
 * from the local store or downloads it, and publishes the result as HTML and a title. load runs
 * once per instance. It sets up the JavaScript bridge for Bible links, seeds and binds the
 * reading-option observables, registers the date listener and finally sets selectedDate to today.
 * renderReading and fetchReading call each other: a missing local reading triggers a download, and
 * a saved download triggers another render. noReading is set true when no reading can be obtained
 * and false when one is shown.
 */
package app.controllers;

import app.biblia.db.BibleDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.LectioDivinaDao;

import fragments.InjectedChapterFragment;
import fragments.ExpandableListFragment;

import callbacks.HostActivity;

import bridge.JsBridge;
import bridge.LinkClickListener;

import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.observable.ObservableValue;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.LectioDivina;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ReadingsApiService;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.apache.commons.lang3.time.DateUtils;

public abstract class AbstractLectioDivinaController
        extends FontSizeControllerBase
{

    /**
     * Changing this value re-renders the reading through onDateChanged. previousDay and nextDay
     * move it one day at a time.
     */
    public ObservableValue<Date> selectedDate = new ObservableValue<>();

    public ObservableValue<String> html = new ObservableValue<>();

    public ObservableValue<String> title = new ObservableValue<>();

    /**
     * Set to 0 in load; the size actually in use lives in highlighted.
     */
    public ObservableValue<Integer> fontSize = new ObservableValue<>();

    /**
     * Holds the date that was selected before the last change made by load, previousDay or
     * nextDay.
     */
    public Date date;

    /**
     * selected holds the font index, highlighted the font size and noted the line spacing, as
     * seeded in bindObservers.
     */
    public ObservableValue<Integer> selected = new ObservableValue<>();
    public ObservableValue<Integer> highlighted = new ObservableValue<>();
    public ObservableValue<Integer> noted = new ObservableValue<>();
    public ObservableValue<Boolean> noReading = new ObservableValue<>();

    ApiService apiService;

    ProgressDialogService progress;

    DialogHelper service;

    ReaderSettings dataService;

    /**
     * Chapter data access object.
     */
    ChapterDao weltatixDao;

    /**
     * Whether links to Bible chapters are enabled.
     */
    boolean linkEnabled;

    LanguagesService languages;

    ReadingsApiService readingsApi;

    protected JsBridge jsBridge;

    /**
     * Guards load so that its setup runs only once per instance.
     */
    boolean started;

    ThemeServiceBase settings;
    HtmlPageBuilder webRenderer;
    MainActivityBase activity;


    /**
     * LectioDivina data access object.
     */

    LectioDivinaDao readingDao;

    BibleDao calendar;


    PrefsStore readingsService;


    /**
     * These three lists are filled in load: readingsList with the fonts, titles with the font
     * sizes and entries with the line spacings.
     */
    public List titles;
    public List readingsList;
    public List entries;
    /**
     * The reading last found by renderReading; getReadingText reads it.
     */
    LectioDivina reading;

    private void onDateChanged(ObservableValue observable, Date oldValue) {
        renderReading();
    }

    @Override
    public ReaderSettings getFontService() {
        return dataService;
    }

    @Override
    public ObservableValue getFontSizeObservable() {
        return highlighted;
    }

    /**
     * Links are enabled only when the current Bible's language equals the content language code.
     * If there is no BibleDao or no current Bible, or the lookup throws, linkEnabled keeps its
     * previous value, which is false on a new instance.
     */
    public void checkLanguage() {
        try {
            if (calendar != null && calendar.getCurrentBible() != null) {
                String language = calendar.getCurrentBible().getLanguage();
                linkEnabled = languages.getContentLanguageCode().equals(language);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return service;
    }

    @Override
    protected String getDialogTitle() {
        return activity.getString(R.string.title_lectio_divina);
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }

    /**
     * DateUtils.addDays returns a new Date one day earlier and leaves the old one intact in date.
     * selectedDate must already hold a value.
     */
    public void previousDay() {
        date = selectedDate.getValue();
        selectedDate.setValue(DateUtils.addDays(selectedDate.getValue(), -1));
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void nextDay() {
        date = selectedDate.getValue();
        selectedDate.setValue(DateUtils.addDays(selectedDate.getValue(), 1));
    }

    /**
     * The host is used only by the link listener, to open the translation list.
     */
    public void load(final HostActivity host) {
        if (!started) {
            started = true;
            checkLanguage();
            jsBridge = new JsBridge();
            fontSize.setValue(0);

            // The listener is attached before selectedDate is set at the end of this method, so
            // the initial date reaches onDateChanged like any later change.
            selectedDate.addListener((observable, oldValue) -> onDateChanged(observable, oldValue));

            {

                {
                    readingsList = dataService.getFonts();
                    titles = dataService.getFontSizes();
                    entries = dataService.getLineSpacings();


                    bindObservers();

                    jsBridge.setLinkClickListener(new LinkClickListener() {
                        // The annotation exposes this method to JavaScript running in the page,
                        // which reports the tapped book, chapter number and verse.
                        @JavascriptInterface
                        public void onLinkClickedListener(String book, int chapter, String verse) {
                            // When links are off, a dialog is shown instead, whose runnable swaps
                            // in the translation list fragment, and no chapter is opened.
                            if (!linkEnabled) {
                                // show dialog
                                Runnable runnable = () -> host.replaceFragmentAnimated(ExpandableListFragment.builder().build(), "translation_fragment");
                                AbstractLectioDivinaController.this.showDialog(
                                        service
                                                .buildDialog(
                                                        activity.getString(R.string.settings_translation_dialog_title),
                                                        activity.getString(R.string.settings_translation_dialog_message),
                                                        activity.getString(R.string.settings_translation_dialog_yes),
                                                        activity.getString(R.string.label_dialog_no), null, runnable, null, null, Boolean.TRUE)
                                );

                                return;
                            }

                            if (MainActivityBase.DEBUG) Log.d("JRe", "book: " + book + " chapter: " + chapter + " verse: " + verse);

                            try {
                                // A chapter is opened only if a match exists for the book short
                                // title and chapter number. A null result or an SQL error leaves
                                // the screen unchanged.
                                Chapter chap = weltatixDao.findByBookShortTitle(book, chapter);

                                if (chap != null) {
                                    activity.replaceFragmentAnimated(
                                            InjectedChapterFragment.newBuilder().chapter(chap)
                                                    .verse(verse)
                                                    .openedFromLink(true)
                                                    .build(),
                                            "chapter_fragment");


                                }
                            } catch (SQLException e) {
                                if (MainActivityBase.DEBUG) Log.e("JRe", "SQL", e);
                            }
                        }
                    });
                }

            }
            {
                this.date = this.selectedDate.getValue();
                // Truncating to the day clears the time part, so a 14:35 clock time becomes 00:00
                // of the same day.
                this.selectedDate.setValue(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH));
            }
        }

    }


    void renderReading() {

        try {
            // If the query throws, reading keeps the value it had from the previous render.
            reading = readingDao.findByDate(selectedDate.getValue());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (reading == null) {
            if (MainActivityBase.DEBUG) Log.i("LectioDivinaController", "reading == null");
            // A missing reading triggers a download; fetchReading renders again once the download
            // is saved.
            fetchReading();
        } else {
            noReading.setValue(false);
            // The title shows the date as a two-digit day, a two-digit month and a four-digit year
            // joined by dots.
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            title.setValue(activity.getString(R.string.title_lectio_divina) + " - " + dateFormat.format(selectedDate.getValue()));
            // Font tags become spans with the class colored, and the two-character sequences
            // backslash-r and backslash-n are removed. For example, stored text a\nb with a
            // literal backslash becomes ab.
            String content = reading.getContent().replaceAll("<font color=(.*?)>", "<span class=\"colored\">").replaceAll("</font>", "</span>").replaceAll("\\\\r", "").replaceAll("\\\\n", "");
            content = reading.getTitle() + "<br><br>" + content;

            webRenderer.setText(content);
            webRenderer.setTextColor(settings.getSecondaryTextColor());
            webRenderer.addScript("scripts/jquery-3.4.1.min.js");
            webRenderer.addScript("scripts/app_readings.js");
            webRenderer.addStylesheet("styles/style.css");

            String html = webRenderer.toHtml();
            if (MainActivityBase.DEBUG) Log.d("JRe", html);
            this.html.setValue(html);
        }

    }

    /**
     * Get current reading text.
     */
    public String getReadingText() {
        if (reading != null) {
            // Html.fromHtml strips the markup, so the title and content are returned as plain
            // text. An empty string is returned until a reading has been found.
            return Html.fromHtml(reading.getTitle() + " " + reading.getContent()).toString();
        }
        return "";
    }


    /**
     * Downloads the reading for the selected date and stores it locally.
     */
    public void fetchReading() {
        progress.showProgressView();
        // Each part is formatted separately and zero-padded, so the third month is sent as 03 and
        // the fifth day as 05.
        String year = new SimpleDateFormat("yyyy").format(selectedDate.getValue());
        String month = new SimpleDateFormat("MM").format(selectedDate.getValue());
        String day = new SimpleDateFormat("dd").format(selectedDate.getValue());

        Call getReading =
                apiService.lectioDivinaApi().getReading(year, month, day, new TreeMap<>());

        getReading.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                progress.hideProgressView();
                List readingDto = (List) response.body();
                // Only the first element is stored. If saving fails, the reading is reported as
                // missing.
                if (readingDto != null && readingDto.size() > 0) {
                    try {
                        readingDao.save((LectioDivina) readingDto.get(0));
                        renderReading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        noReading.setValue(true);
                    }
                } else {
                    if (MainActivityBase.DEBUG) Log.i("LectioDivinaController", "no reading");
                    noReading.setValue(true);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progress.hideProgressView();
                t.printStackTrace();
                // The error dialog is shown only while the activity window has focus; its action
                // leaves the screen through onBackPressed.
                if (activity.hasWindowFocus()) {
                    progress.showInfoDialogWithAction(this::exitScreen);
                }
            }

            private void exitScreen() {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Each listener stores the Integer it receives in the reader setting for its observable, then
     * re-renders the reading from the store.
     */
    void bindObservers() {
        selected.setValue(dataService.getSelectedFontIndex());
        highlighted.setValue(dataService.getFontSize());
        noted.setValue(dataService.getLineSpacing());
        selected.addListener((observable, oldValue) -> {
            dataService.setSelectedFont(oldValue);
            renderReading();
        });
        highlighted.addListener((observable, oldValue) -> {
            dataService.setFontSize(oldValue);
            renderReading();
        });
        noted.addListener((observable, oldValue) -> {
            dataService.setLineSpacing(oldValue);
            renderReading();
        });
    }

}
