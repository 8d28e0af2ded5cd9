/*
 * Base controller for a screen that shows one Extra as an HTML page and can read it aloud. load
 * copies the font, size and spacing option lists from the reader settings, stores the Extra, seeds
 * the three observables from the stored settings, attaches listeners and then renders. Each
 * listener writes its value back to the reader settings and re-renders, so html is rebuilt
 * whenever a reading option changes. load must run before renderHtml or speak, because both read
 * the extra field.
 */
package app.controllers;

import android.util.Log;

import com.fensara.biblia.models.Extra;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.List;

import app.observable.ObservableValue;

abstract public class AbstractExtrasController extends FontSizeControllerBase {

    MainActivityBase activity;

    /**
     * Holds the last page built by renderHtml.
     */
    public ObservableValue html = new ObservableValue();
    /**
     * selected holds the font index, highlighted the font size and noted the line spacing, as
     * seeded in bindObservers.
     */
    public ObservableValue selected = new ObservableValue();
    public ObservableValue highlighted = new ObservableValue();
    public ObservableValue noted = new ObservableValue();
    ThemeServiceBase settings;
    HtmlPageBuilder webRenderer;

    ReaderSettings service;

    public List firstList;

    public List secondList;

    public List thirdList;

    Extra extra;

    DialogHelper dataService;
    ProgressDialogService progress;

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
        // Falls back to an empty title while no Extra has been loaded.
        return extra != null ? extra.getName() : "";
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }


    @Override
    public ReaderSettings getFontService() {
        return service;
    }

    @Override
    public ObservableValue getFontSizeObservable() {
        // highlighted carries the font size (see bindObservers), so the base class reads and
        // writes the size through it.
        return highlighted;
    }

    public void load(Extra extra) {
        firstList = service.getFonts();
        secondList = service.getFontSizes();
        thirdList = service.getLineSpacings();
        this.extra = extra;
        // Observers are bound before the first render. Calling load again attaches another
        // listener to each observable.
        bindObservers();
        renderHtml();

    }

    void renderHtml() {

        webRenderer.setText(extra.getHtmlContent());
        webRenderer.setTextColor(settings.getSecondaryTextColor());
        webRenderer.addStylesheet("styles/style.css");

        // Masking with 0xFFFFFF drops the alpha byte, so %06X gives a six-digit CSS hex colour.
        // For example, 0xFF1A2B3C becomes #1A2B3C and 0xFF0000FF becomes #0000FF.
        webRenderer.addStyle(String.format(".selected>b{\n    background-color : #%06X;\n}", (0xFFFFFF & settings.getWindowBackgroundColor())));
        webRenderer.addStyle(String.format(".marked>b{\n    background-color : #%06X;\n}", (0xFFFFFF & settings.getWindowBackgroundColor())));
        String html = webRenderer.toHtml();
        if (MainActivityBase.DEBUG) Log.d("JRe", html);
        this.html.setValue(html);
    }


    /**
     * Each of these three handlers stores the Integer passed to the listener in the matching
     * reader setting, then rebuilds the page so the font, size or spacing change shows.
     */
    private void onSelectedChanged(ObservableValue observable, Integer oldValue) {
        service.setSelectedFont(oldValue);
        renderHtml();
    }

    private void onHighlightChanged(ObservableValue observable, Integer oldValue) {
        service.setFontSize(oldValue);
        renderHtml();
    }

    private void onNoteChanged(ObservableValue observable, Integer oldValue) {
        service.setLineSpacing(oldValue);
        renderHtml();
    }

    void bindObservers() {
        selected.setValue(service.getSelectedFontIndex());
        highlighted.setValue(service.getFontSize());
        noted.setValue(service.getLineSpacing());
        selected.addListener((observable, oldValue) -> onSelectedChanged(observable, (Integer) oldValue));
        highlighted.addListener((observable, oldValue) -> onHighlightChanged(observable, (Integer) oldValue));
        noted.addListener((observable, oldValue) -> onNoteChanged(observable, (Integer) oldValue));
    }

    /**
     * Reads the extra's text aloud through the TTS service.
     */
    public void speak() {
        // Newlines, carriage returns and &nbsp; entities are removed before the text is handed to
        // the speech service. The dialog is closed right after the service is started, not when
        // speaking finishes.
        progress.showProgressDialog();
        String text = extra.getHtmlContent().replaceAll("(\n)", "").replaceAll("\r", "").replaceAll("&nbsp;", "");
        TtsAndroidService_
                .intent(activity)
                .extra("TTSDATA", new TTSData(6, 0, 0, text, extra.getName()))
                .start();

        progress.dismissDialogOnUiThread();
    }

}
