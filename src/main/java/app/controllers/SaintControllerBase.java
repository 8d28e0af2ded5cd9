/*
 * Loads today's saint from the web API and renders it as an HTML page for a reading view. It also
 * binds the reader's font choice, size and line spacing to observables that re-render the page
 * whenever they change. start must be called once after the subclass wires the services. start
 * registers the re-render listener on saint, loads the font option lists, binds the font settings
 * and then requests the saint. The request result drives saintLoaded, saintLoading, saintError and
 * the progress view. Every render writes the HTML to content and the saint's name to title.
 */
package app.controllers;

import android.util.Log;

import app.observable.ObservableValue;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SaintControllerBase extends FontSizeControllerBase {

    public ObservableValue content = new ObservableValue();
    public ObservableValue title = new ObservableValue();
    public ObservableValue fontSizes = new ObservableValue();
    public ObservableValue fontSize = new ObservableValue();
    public ObservableValue fontFamily = new ObservableValue();
    public ObservableValue saintLoaded = new ObservableValue();
    public ObservableValue saintLoading = new ObservableValue();
    public ObservableValue saintError = new ObservableValue();
    public ObservableValue saint = new ObservableValue();
    public List fontFamilies;
    public List fontSizeList;
    public List themes;
    ApiService api;
    MainActivityBase activity;
    DialogHelper settingsService;
    ProgressDialogService progressService;
    HtmlPageBuilder pageBuilder;
    ThemeServiceBase themeService;
    ReaderSettings fontService;

    /**
     * Runs whenever a new value is set on saint, including the one delivered by loadSaint.
     */
    private void onSaintSelected(ObservableValue observable, Saint saint) {
        updateView();
    }

    /**
     * Listener names are crossed: fontSizes sets the font (applyFontSize), fontSize the size
     * (applyFontFamily) and fontFamily the line spacing (applyTheme).
     */
    private void applyFontSize(ObservableValue observable, Integer value) {
        fontService.setSelectedFont(value);
        updateView();
    }

    private void applyFontFamily(ObservableValue observable, Integer value) {
        fontService.setFontSize(value);
        updateView();
    }

    private void applyTheme(ObservableValue observable, Integer value) {
        fontService.setLineSpacing(value);
        updateView();
    }

    /**
     * The progress view is shown before the request and hidden in both callbacks. The date is
     * formatted from the current device time.
     */
    public void loadSaint() {
        progressService.showProgressView();
        Call<Saint> call = api.saintApi().getSaint(
                api.formatDate(
                        new Date()
                )
        );
        // The request is asynchronous, so loadSaint returns before saint is set; state changes
        // arrive through the callbacks.
        call.enqueue(new Callback<Saint>() {
            @Override
            public void onFailure(Call<Saint> call, Throwable t) {
                // On a network or parsing failure the info dialog appears and saintError is left
                // unchanged, unlike the unsuccessful-response branch.
                t.printStackTrace();
                saintLoaded.setValue(false);
                progressService.hideProgressView();
                progressService.showInfoDialog();
                saintLoading.setValue(false);
            }

            @Override
            public void onResponse(Call<Saint> call, Response<Saint> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful response with an empty body is treated like an unsuccessful
                    // status.
                    saint.setValue(response.body());
                    // saint is set before saintLoaded, so the page has already been rendered
                    // through the saint listener when observers see true.
                    saintLoaded.setValue(true);
                } else {
                    saintLoaded.setValue(false);
                    saintError.setValue(true);
                }
                saintLoading.setValue(false);
                progressService.hideProgressView();
                // Logged only when the DEBUG flag is set; the code and message are also logged for
                // successful responses.
                if (MainActivityBase.DEBUG) Log.e("API", response.code() + " " + response.message());
            }
        });
    }

    @Override
    public ReaderSettings getFontService() {
        return fontService;
    }

    @Override
    public ObservableValue getFontSizeObservable() {
        return fontSize;
    }

    /**
     * The saint listener is registered before loadSaint, so the response always reaches
     * updateView. The font lists are read before binding the settings.
     */
    public void start() {
        saint.addListener(
                (observable, value) -> onSaintSelected(observable, (Saint) value)
        );
        fontFamilies = fontService.getFonts();
        fontSizeList = fontService.getFontSizes();
        themes = fontService.getLineSpacings();
        bindFontSettings();
        loadSaint();
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return settingsService;
    }

    @Override
    protected String getDialogTitle() {
        // An empty title is returned before any saint has loaded.
        if (saint != null && this.saint.getValue() != null) {
            return ((Saint) this.saint.getValue()).getName();
        } else {
            return "";
        }
    }

    /**
     * Requires saint to hold a Saint; it runs both from the saint listener and from font-setting
     * changes, and adds the stylesheet and styles on each call.
     */
    void updateView() {
        pageBuilder.setText(((Saint) saint.getValue()).getText());
        pageBuilder.setTextColor(themeService.getSecondaryTextColor());
        pageBuilder.addStylesheet("styles/style.css");
        // Masking with 0xFFFFFF drops the alpha byte so %06X gives six hex digits; for example,
        // 0xFF202020 becomes #202020. The selected and marked highlights both use the window
        // background color.
        pageBuilder.addStyle(String.format(".selected>b{\n" +
                        "    background-color : #%06X;\n" +
                        "}",
                (0xFFFFFF & themeService.getWindowBackgroundColor())
        ));
        pageBuilder.addStyle(String.format(
                ".marked>b{\n" +
                        "    background-color : #%06X;\n" +
                        "}",
                (0xFFFFFF & themeService.getWindowBackgroundColor())
        ));
        String html = pageBuilder.toHtml();
        content.setValue(html);
        title.setValue(
                ((Saint) saint.getValue()).getName()
        );
    }

    /**
     * Initial values are set before any listener is added, so loading the stored settings does not
     * write them back or trigger a render before a saint exists.
     */
    void bindFontSettings() {
        fontSizes.setValue(fontService.getSelectedFontIndex());
        fontSize.setValue(fontService.getFontSize());
        fontFamily.setValue(fontService.getLineSpacing());
        fontSizes.addListener((observable, value) -> applyFontSize(observable, (Integer) value));
        fontSize.addListener(((observable, value) -> applyFontFamily(observable, (Integer) value)));
        fontFamily.addListener(((observable, value) -> applyTheme(observable, (Integer) value)));
    }
}
