/*
 * load takes the hour's text by index, keeps the id as the dialog title, seeds and binds the three
 * reading-option observables, installs the JavaScript link listener and renders once. Later option
 * changes go through the bound listeners, which save the setting and render again into html.
 * Whether a tapped link opens a chapter depends on checkLanguage, which load runs first.
 */
package app.controllers;

import fragments.InjectedChapterFragment;
import fragments.ExpandableListFragment;

import callbacks.HostActivity;

import bridge.JsBridge;
import bridge.LinkClickListener;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.biblia.db.BibleDao;
import app.biblia.db.ChapterDao;
import app.observable.ObservableValue;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

/**
 * Renders one hour of a Weltatix as HTML and opens Bible chapters when links in the page are
 * tapped.
 */
public abstract class AbstractWeltatixPrayerController
        extends FontSizeControllerBase

{

    /**
     * The selected hour's text, or empty when selId is out of range. This is the text renderHtml
     * puts in the page.
     */
    public String title;
    /**
     * The id given to load; it is returned as the dialog title.
     */
    public String htmlKey;
    public List firstList;
    public List secondList;
    public List thirdList;
    public ObservableValue html = new ObservableValue();
    /**
     * selected holds the font index, highlighted the font size and noted the line spacing.
     */
    public ObservableValue selected = new ObservableValue();
    public ObservableValue highlighted = new ObservableValue();
    public ObservableValue noted = new ObservableValue();
    MainActivityBase activity;
    /**
     * Set by the concrete controller and used for the translation dialog strings.
     */
    Context context;
    ThemeServiceBase settings;
    DialogHelper dataService;
    /**
     * Chapter data access object.
     */
    ChapterDao weltatixDao;
    HtmlPageBuilder webRenderer;
    ReaderSettings service;
    BibleDao calendar;
    LanguagesService languages;
    private JsBridge jsBridge;

    /**
     * Indicates wether outgoing links are enabled or disabled.
     */
    private boolean linkEnabled;

    /**
     * Static accessor that the anonymous link listener uses to read the private flag.
     */
    static boolean isLinkEnabled(AbstractWeltatixPrayerController controller) {
        return controller.linkEnabled;
    }

    @Override
    public ReaderSettings getFontService() {
        return service;
    }

    @Override
    public ObservableValue getFontSizeObservable() {
        return highlighted;
    }

    /**
     * linkEnabled becomes true only when the current Bible's language equals the content language
     * code. With no BibleDao, no current Bible or an SQL error, it keeps its previous value.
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

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Load the selected Weltatix Prayer.
     *
     * @param weltatix
     * @param id
     * @param selId
     * @param host
     */
    public void load(Weltatix weltatix, String id, int selId, HostActivity host) {
        // Language is checked first so that the link listener sees the current setting.
        checkLanguage();
        this.jsBridge = new JsBridge();

        {
            firstList = service.getFonts();
            secondList = service.getFontSizes();
            thirdList = service.getLineSpacings();
            // An index past the end of the hours array yields an empty title instead of an
            // exception. For example, selId 3 with three hours gives an empty title.
            if (selId < weltatix.getHours().length) {
                this.title = weltatix.getHours()[selId].getText();
            } else {
                this.title = "";
            }
            this.htmlKey = id;

            bindObservers();

            jsBridge.setLinkClickListener(new LinkClickListener() {
                @JavascriptInterface
                public void onLinkClickedListener(String book, int chapter, String verse) {
                    if (!isLinkEnabled(AbstractWeltatixPrayerController.this)) {
                        // show dialog
                        Runnable runnable = () -> host.replaceFragmentAnimated(ExpandableListFragment.builder().build(), "translation_fragment");
                        // The dialog is built and shown directly here; its runnable replaces the
                        // screen with the translation list fragment.
                        dataService
                                .buildDialog(
                                        context.getString(R.string.settings_translation_dialog_title),
                                        context.getString(R.string.settings_translation_dialog_message),
                                        context.getString(R.string.settings_translation_dialog_yes),
                                        context.getString(R.string.label_dialog_no), null, runnable, null, null, Boolean.TRUE)
                                .show();

                        return;
                    }

                    if (MainActivityBase.DEBUG) Log.d("JRe", "book: " + book + " chapter: " + chapter + " verse: " + verse);
                    // Nothing opens when no activity was assigned to this controller.
                    if (Objects.nonNull(activity)) {
                        HostActivity a = activity;
                        try {
                            // Only an existing chapter for the book short title and chapter number
                            // is opened. A null result or an SQL error does nothing beyond an
                            // optional debug log.
                            Chapter chap = weltatixDao.findByBookShortTitle(book, chapter);

                            if (chap != null) {
                                a.replaceFragmentAnimated(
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
                }
            });

            renderHtml();
        }
    }

    void renderHtml() {


        webRenderer.setText(title);
        webRenderer.setTextColor(settings.getSecondaryTextColor());
        webRenderer.addStylesheet("styles/style.css");

        // Masking with 0xFFFFFF removes the alpha byte, so %06X writes six hex digits: 0xFF203040
        // becomes #203040.
        webRenderer.addStyle(String.format(".selected>b{\n    background-color : #%06X;\n}", (0xFFFFFF & settings.getWindowBackgroundColor())));
        webRenderer.addStyle(String.format(".marked>b{\n    background-color : #%06X;\n}", (0xFFFFFF & settings.getWindowBackgroundColor())));

        webRenderer.addScript("scripts/jquery-3.4.1.min.js");
        webRenderer.addScript("scripts/app_readings.js");
        webRenderer.addStylesheet("styles/style.css");

        String html = webRenderer.toHtml();
        if (MainActivityBase.DEBUG) Log.d("JRe", html);
        this.html.setValue(html);
    }

    /**
     * Only the method names are crossed: bindObservers attaches onHighlightChanged to selected and
     * onSelectedChanged to highlighted, so each observable still stores its own setting.
     */
    private void onHighlightChanged(ObservableValue observable, Integer oldValue) {
        service.setSelectedFont(oldValue);
        renderHtml();
    }

    private void onSelectedChanged(ObservableValue observable, Integer oldValue) {
        service.setFontSize(oldValue);
        renderHtml();
    }

    private void onNoteChanged(ObservableValue observable, Integer oldValue) {
        service.setLineSpacing(oldValue);
        renderHtml();
    }

    /**
     * The stored settings are copied into the observables before the listeners are attached. Each
     * listener saves the Integer it receives, then renders again.
     */
    void bindObservers() {
        selected.setValue(service.getSelectedFontIndex());
        highlighted.setValue(service.getFontSize());
        noted.setValue(service.getLineSpacing());
        selected.addListener((observable, oldValue) -> onHighlightChanged(observable, (Integer) oldValue));
        highlighted.addListener((observable, oldValue) -> onSelectedChanged(observable, (Integer) oldValue));
        noted.addListener((observable, oldValue) -> onNoteChanged(observable, (Integer) oldValue));
    }


    @Override
    protected boolean isTablet() {
        return false;
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return dataService;
    }

    @Override
    protected String getDialogTitle() {
        // Returns the id passed to load, which is null before load runs.
        return htmlKey;
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }
}
