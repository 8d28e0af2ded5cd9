/*
 * Drives the prayer reader: setPrayer loads a prayer, publishes the reader settings into
 * observables, renders the prayer as styled HTML into htmlData and tracks its favourite flag.
 * Changes to the three setting observables write back to prayerRenderer and re-render. Changes to
 * favouriteState save the flag through prayerDao and push it to the API, and FavouriteCallback
 * saves failed requests in requestQueue for retry. The same object is the search box listener,
 * filling resultsData and emptyState from title searches. Collaborator fields are package-private
 * and read without null checks, so they must be assigned before setPrayer or a search.
 */
package app.controllers;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.PrayerDaoBase;
import app.observable.ObservableValue;
import app.observable.ValueListener;
import app.prefs.AppSettings;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.sql.SQLException;
import java.text.Normalizer;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrayerController extends FontSizeControllerBase implements SearchView.OnQueryTextListener {

    HtmlPageBuilder contentView;

    ThemeServiceBase styler;

    ReaderSettings prayerRenderer;

    DialogHelper settings;

    public ObservableValue htmlData = new ObservableValue();
    public ObservableValue<List> resultsData = new ObservableValue<>();
    public ObservableValue selectedData = new ObservableValue();
    public ObservableValue favouriteData = new ObservableValue();
    public ObservableValue highlightData = new ObservableValue();

    public ObservableValue favouriteState = new ObservableValue();
    public ObservableValue<Boolean> emptyState = new ObservableValue<>();

    PrayerDaoBase prayerDao;
    MainActivityBase activity;
    Prayer prayer;

    public List marks;
    public List notes;
    public List bookmarks;

    ApiRequestDaoBase requestQueue;

    ApiService api;

    ApiService.UserApi userApi;

    private String lastContent;

    private boolean liveDataBound;


    @Override
    public ReaderSettings getFontService() {
        return prayerRenderer;
    }

    /**
     * Font size is held in favouriteData, which bindLiveData fills from
     * prayerRenderer.getFontSize.
     */
    @Override
    public ObservableValue getFontSizeObservable() {
        return favouriteData;
    }

    /**
     * The observable listeners are added only once and the favourite listener is detached before
     * each new prayer, so loading prayers repeatedly does not stack duplicate listeners.
     */
    public void setPrayer(Prayer prayer) {
        AppSettings.getInstance().setLastVisitedPrayer(prayer.getId());
        marks = prayerRenderer.getFonts();
        notes = prayerRenderer.getFontSizes();
        bookmarks = prayerRenderer.getLineSpacings();
        // The prayer is stored before bindLiveData because, on later calls, setting the
        // observables fires their listeners, which call updateView and read this.prayer.
        this.prayer = prayer;
        bindLiveData();
        updateView();

        // Loading a prayer must not count as a user change, so the flag is set while the listener
        // is detached and no database write or API sync runs. userApi is assigned after this, and
        // no sync can run before a later flag change.
        favouriteState.removeListener(favouriteListener);
        favouriteState.setValue(prayer.isFavorite());
        favouriteState.addListener(favouriteListener);

        userApi = api.userApi();
    }

    public  List getPrayerList() throws SQLException {
        return prayerDao.findAllOrderedByTitle();
    }

    //Render DOM
    void updateView() {

        contentView.setText( prayer.getContent() );
        contentView.setTextColor(styler.getSecondaryTextColor());
        contentView.addStylesheet("styles/style.css");
        // Masking with 0x00FFFFFF drops the alpha byte so %06X prints exactly six hex digits, e.g.
        // 0xFF1A2B3C becomes #1A2B3C.
        contentView.addStyle(String.format(".selected>b{\n    background-color : #%06X;\n}",
                styler.getWindowBackgroundColor() & 0x00FFFFFF));
        contentView.addStyle(String.format(".marked>b{\n    background-color : #%06X;\n}",
                styler.getWindowBackgroundColor() & 0x00FFFFFF));

        String html = contentView.toHtml();
        if ( MainActivityBase.DEBUG  ) {
            Log.d("JRe", html);
        }

        htmlData.setValue( html );
    }

    //Observe Changes
    void bindLiveData() {
        selectedData.setValue( prayerRenderer.getSelectedFontIndex());
        favouriteData.setValue( prayerRenderer.getFontSize());
        highlightData.setValue( prayerRenderer.getLineSpacing());

        // On the first call the values are set before any listener exists, so no re-render fires.
        // The flag keeps later calls from adding the listeners again.
        if (!liveDataBound) {
            liveDataBound = true;
            selectedData.addListener((observable, oldValue) -> applyMargin( observable, (Integer) oldValue ));
            favouriteData.addListener((observable, oldValue) -> applyFontSize( observable, (Integer) oldValue ));
            highlightData.addListener((observable, oldValue) -> applyTheme( observable, (Integer) oldValue  ));
        }
    }

    public void setFullscreen( boolean value ) {
        activity.setBackNavigationEnabled(value);
    }

    public void playTts() {

        // The same text is not restarted. lastContent is recorded only after the activity check,
        // so a call made while activity is null does not block a later one.
        if (lastContent != null && lastContent.equals(prayer.getContent())) {
            return;
        }

        if (activity == null) {
            return;
        }

        lastContent = prayer.getContent();

        TtsAndroidService_.intent(activity)
                .extra("TTSDATA", new TTSData(7, prayer.getContent(), prayer.getTitle()))
                .start();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; results are already updated on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (newText.length() > 0 ) {
            try {

                // ł and Ł have no Unicode decomposition, so they are mapped by hand. NFD then
                // splits other accented letters into a base letter plus a combining mark, and the
                // non-ASCII marks are stripped, e.g. "Święty Łukasz" becomes "Swiety Lukasz".
                newText = newText.replaceAll("\u0142", "l");
                newText = newText.replaceAll("\u0141", "L");
                String normal = Normalizer.normalize(newText, Normalizer.Form.NFD);
                String strippedNewText = normal.replaceAll("[^\\p{ASCII}]", "");
                List search = prayerDao.searchByTitle( strippedNewText );
                resultsData.setValue(search);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // An empty query shows the full list ordered by title.
            try {
                resultsData.setValue( prayerDao.findAllOrderedByTitle() );
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // After a database error resultsData keeps its previous value; a null value at this point
        // counts as empty.
        if (resultsData.getValue() == null || resultsData.getValue().size() < 1) {
            emptyState.setValue(true);
        } else {
            emptyState.setValue(false);
        }

        // Returning true tells the SearchView the change was handled.
        return true;
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return settings;
    }

    @Override
    protected String getDialogTitle() {
        return prayer != null ? prayer.getTitle() : "";
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    /**
     * Callback for favourite POST and DELETE calls. It saves the request in the outer controller's
     * requestQueue only on a network failure or a 5xx response, so successes and 4xx responses are
     * not retried.
     */
    class FavouriteCallback implements Callback {
        ApiRequest.Method method;
        FavouritePrayer prayer;

        public FavouriteCallback(ApiRequest.Method method, FavouritePrayer prayer) {
            this.method = method;
            this.prayer = prayer;
        }

        // Stores the request in the queue so it can be retried later
        private void sendRequest() {
            ApiRequest request = new ApiRequest(
                    ApiRequest.Endpoint.PRAYER_FAVS,
                    method,
                    prayer, prayer.getId());

            try {
                requestQueue.saveRequest(request);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            sendRequest();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Integer division picks the status class, e.g. 503 / 100 = 5 is queued while 404 /
            // 100 = 4 is not.
            if ( ! response.isSuccessful() && (response.code() / 100 == 5)) {
                sendRequest();
            }
        }
    }

    //Sync with API
    private void syncFavourite() {

        FavouritePrayer prayer = new FavouritePrayer(this.prayer.getApiId());

        // The flag already set on this.prayer decides the call: POST adds the favourite, and
        // DELETE removes it by API id.
        if (this.prayer.isFavorite()) {
            userApi.postFavouritePrayer(prayer)
                    .enqueue(new FavouriteCallback(ApiRequest.Method.POST, prayer));
        } else {
            userApi.deleteFavouritePrayer(prayer.getId())
                    .enqueue(new FavouriteCallback(ApiRequest.Method.DELETE, prayer));
        }

    }

    /**
     * Each settings listener stores the value it receives in prayerRenderer and re-renders, so
     * htmlData reflects the new setting.
     */
    private void applyMargin(ObservableValue o, Integer value) {
        prayerRenderer.setSelectedFont( value );
        updateView();
    }

    private void applyFontSize(ObservableValue o, Integer value) {
        prayerRenderer.setFontSize(value);
        updateView();
    }

    private void applyTheme(ObservableValue o, Integer value) {
        prayerRenderer.setLineSpacing(value);
        updateView();
    }

    //Observe favourite state changes
    private ValueListener favouriteListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object oldValue) {
            updateFavourite( observable, (Boolean) oldValue );
        }

        public void updateFavourite(ObservableValue observable, Boolean value){
            // The flag is saved locally first; the API sync in the try block runs only after that
            // write succeeds.
            prayer.setIsFavorite( value );

            try {
                prayerDao.updatePrayer(prayer);
                syncFavourite();
            } catch (SQLException e) {
                // On a database error the flag is reverted. The listener is removed first so
                // setting the observable back does not call this method again, and the API is then
                // synced with the reverted state.
                e.printStackTrace();
                //Undo UI update
                favouriteState.removeListener(this);
                prayer.setIsFavorite( ! value );
                observable.setValue( ! value );
                syncFavourite();
                favouriteState.addListener(this);
            }
        }
    };
}
