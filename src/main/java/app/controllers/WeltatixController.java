/*
 * Loads the items for a chosen day from the local store and publishes them, or an error message,
 * through observables. selectDate trims the date to the start of the day, shows progress and calls
 * loadBreviaries, which can also preselect the first item when a stored preference is on. loading
 * is set to false once either path ends.
 */
package app.controllers;

import app.biblia.db.WeltatixDao;
import app.observable.ObservableValue;

import android.app.Activity;
import android.util.Pair;

import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class WeltatixController {
    public ObservableValue breviaries = new ObservableValue<Weltatix[]>();
    public ObservableValue loading = new ObservableValue<Boolean>();
    public ObservableValue selectedWeltatix = new ObservableValue<Weltatix>();
    public ObservableValue selectedDate = new ObservableValue<Date>();

    WeltatixDao weltatixDao;

    Activity activity;

    PrefsStore preferences;

    ApiService apiService;
    ProgressDialogService progress;
    DialogHelper weltatixService;

    /**
     * Publishes a pair of the results and a null message; if setValue returns false, listeners are
     * notified explicitly instead.
     */
    private void onBreviariesLoaded(Weltatix[] returnList) {
        if (!breviaries.setValue(new Pair<Weltatix[], String>(returnList, null))) {
            breviaries.notifyListeners();
        }
    }

    /**
     * On error, an empty array is paired with the exception's localized message.
     */
    private void onLoadError(Exception e) {
        if (!breviaries.setValue(new Pair<Weltatix[], String>(new Weltatix[0], e.getLocalizedMessage()))) {
            breviaries.notifyListeners();
        }
    }

    /**
     * The database query runs on the calling thread and only the publishing is posted to the UI
     * thread; loading is set to false on the calling thread in both outcomes.
     */
    public void loadBreviaries(final Date date) {
        try {
            final Weltatix[] returnList = weltatixDao.findByDate(date);
            // With the default-weltatix setting on, the first result is selected right away.
            if (preferences.getBoolean2("default weltatix", false)) {
                // if there are any breviaries, show first one on the list immediately
                if (returnList != null && returnList.length > 0) {
                    selectedWeltatix.setValue(returnList[0]);
                }
            }
            activity.runOnUiThread(() -> onBreviariesLoaded(returnList));
        } catch (Exception e) {
            activity.runOnUiThread(() -> onLoadError(e));
            e.printStackTrace();
        }
        loading.setValue(false);
    }

    public void selectDate(Date date) {
        if (date != null) {
            // Time fields are dropped, so a time of 14:35:10 becomes 00:00:00 on the same day and
            // the query matches by day.
            Date d = DateUtils.truncate(date, Calendar.DATE);
            selectedDate.setValue(d);
            progress.showProgressView();
            loadBreviaries(d);
        } else {
            loading.setValue(false);
        }
    }
}
