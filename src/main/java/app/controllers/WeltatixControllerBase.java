/*
 * Lets the user pick a date range, downloads weltatix for each day in it that is not already
 * stored, and summarises the stored days as date-range labels. initialize must run first: it sets
 * the dates to today and tomorrow, fixes the picker maximum, registers the confirm listener and
 * builds the labels. Setting confirmState to true starts downloadBreviaries, which walks the range
 * day by day and then, on the UI thread, clears confirmState and posts the outcome. Picker
 * callbacks write back into startDate and endDate after a short delay.
 */
package app.controllers;

import app.util.NetworkUtils;
import org.apache.commons.lang3.time.DateUtils;
import app.biblia.db.WeltatixDao;
import app.observable.ObservableValue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.util.Pair;
import android.widget.DatePicker;

import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.ApiService;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class WeltatixControllerBase {
    Activity activity;
    WeltatixDao dataStore;
    com.fensara.biblia.services.ProgressDialogService settingsStore;
    com.fensara.biblia.services.ThemeServiceBase localeProvider;
    com.fensara.biblia.services.DialogHelper bookmarks;
    ApiService apiService;
    ApiService.WeltatixApi weltatixApi;

    /**
     * Both fields are reset at the start of each download, and errorMessage keeps only the last
     * failure's message.
     */
    private boolean hasBreviaries;
    private String errorMessage;

    /**
     * resultDialog carries a pair of whether any weltatix was found and the last error message.
     */
    public ObservableValue resultDialog = new ObservableValue();
    public ObservableValue startDate = new ObservableValue();
    public ObservableValue endDate = new ObservableValue();
    public ObservableValue confirmState = new ObservableValue();
    public ObservableValue resultList = new ObservableValue();

    /**
     * This is the maximum for the picker from createStartDatePicker. initialize replaces its
     * current-time value with the fixed date set there.
     */
    Calendar maxCalendar = Calendar.getInstance();

    private String formatDateRange(Calendar start, Calendar end) {
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Calendar.equals compares the exact time and the calendar settings. A one-day range
        // prints one date, and a longer one prints "start - end" in dd.MM.yyyy form.
        if (start.equals(end)) {
            return dateFormat.format(start.getTime());
        }
        return dateFormat.format(start.getTime()) + " - " + dateFormat.format(end.getTime());
    }

    private android.app.DatePickerDialog.OnDateSetListener createStartDateListener() {
        return (view, year, month, day) -> this.onStartDatePicked(view, year, month, day);
    }

    private android.app.DatePickerDialog.OnDateSetListener createEndDateListener() {
        return (view, year, month, day) -> this.onEndDatePicked(view, year, month, day);
    }

    private void updateConfirmation() {
        // confirmState is cleared first so the confirm listener sees false and does not start
        // another download. If setValue then returns false, listeners are notified directly so the
        // result still reaches observers.
        confirmState.setValue(false);
        if (!resultDialog.setValue(new Pair<>(hasBreviaries, errorMessage))) {
            resultDialog.notifyListeners();
        }
    }

    /**
     * Builds the picked date on top of now, replacing year, month and day, then truncates it to
     * midnight and stores it in endDate.
     */
    private void applyStartDate(int year, int day, int month) {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        Date newStart = DateUtils.setYears(currentDate, year);
        // Setting the day first when it is not after today's day, and the month first otherwise,
        // avoids passing through a day the month lacks. For example, if today is the 31st and the
        // pick is the 10th of a 30-day month, the day becomes 10 before the month changes, while
        // setting the month first would ask for the 31st of that month.
        if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
            newStart = DateUtils.setDays(DateUtils.setMonths(newStart, month), day);
        } else {
            newStart = DateUtils.setMonths(DateUtils.setDays(newStart, day), month);
        }
        endDate.setValue(DateUtils.truncate(newStart, Calendar.DATE));
    }

    private void onStartDatePicked(DatePicker view, int year, int month, int day) {
        // Applying the pick is deferred by 500 ms on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(() -> this.applyStartDate(year, day, month), 500L);
    }

    private void applyEndDate(int year, int day, int month) {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        Date newDate = DateUtils.setYears(currentDate, year);
        if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
            newDate = DateUtils.setDays(DateUtils.setMonths(newDate, month), day);
        } else {
            newDate = DateUtils.setMonths(DateUtils.setDays(newDate, day), month);
        }
        Date selected = DateUtils.truncate(newDate, Calendar.DATE);
        // Writes the picked date into startDate. If it falls after the current endDate, endDate
        // moves to the next day: picking the 10th with an end on the 5th makes the end the 11th.
        if (selected.after((Date) endDate.getValue())) {
            endDate.setValue(DateUtils.addDays(selected, 1));
        }
        startDate.setValue(selected);
    }

    private void onEndDatePicked(DatePicker view, int year, int month, int day) {
        new Handler().postDelayed(() -> this.applyEndDate(year, day, month), 500L);
    }

    private void onConfirmStateChanged(ObservableValue view, Boolean confirmed) {
        if (confirmed) {
            downloadBreviaries();
        }
    }

    public void reloadData() {
        try {
            dataStore.deleteAll();
            buildDateRangeLabels();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void downloadBreviaries() {
        // Both bounds are inclusive and truncated to midnight, so a range from the 1st to the 3rd
        // runs three iterations. Days already stored are skipped without a request.
        Date currentDate = DateUtils.truncate(((Date) startDate.getValue()), Calendar.DATE);
        Date endDateValue = DateUtils.truncate(((Date) endDate.getValue()), Calendar.DATE);
        this.weltatixApi = this.apiService.weltatixApi();
        hasBreviaries = false;
        errorMessage = null;
        while (!currentDate.after(endDateValue)) {
            try {
                if (!dataStore.exists(currentDate)) {
                    Call<Weltatix[]> call = this.weltatixApi.getWeltatix(this.apiService.formatDate(currentDate));
                    // execute blocks on the network, so this method must not run on the main
                    // thread; the subclass moves it to a background executor.
                    Response<Weltatix[]> response = call.execute();
                    Weltatix[] breviaries = response.body();
                    // The body may be null; it is saved as-is and only a non-empty array counts as
                    // a found weltatix.
                    dataStore.saveBreviaries(breviaries, currentDate);
                    if (breviaries != null && breviaries.length > 0) {
                        hasBreviaries = true;
                    }
                }
            } catch (Exception e) {
                // A failure on one day is recorded, and the loop moves on to the next day.
                errorMessage = e.getLocalizedMessage();
                e.printStackTrace();
            }
            currentDate = DateUtils.addDays(currentDate, 1);
        }
        // Observers are updated on the UI thread because this loop may run on a background thread.
        this.activity.runOnUiThread(() -> this.updateConfirmation());
    }

    public DatePickerDialog createStartDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // This picker starts at endDate and cannot go before startDate or after maxCalendar, and
        // its listener writes endDate.
        calendar.setTime((Date) endDate.getValue());
        int darkMode = NetworkUtils.getThemeStyle(this.localeProvider.isDarkMode());
        DatePickerDialog picker = new DatePickerDialog(this.activity, darkMode, createStartDateListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMinDate(((Date) startDate.getValue()).getTime());
        picker.getDatePicker().setMaxDate(maxCalendar.getTime().getTime());
        return picker;
    }

    public DatePickerDialog createEndDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // This picker starts at startDate with no bounds, and its listener writes startDate.
        calendar.setTime((Date) startDate.getValue());
        int darkMode = NetworkUtils.getThemeStyle(this.localeProvider.isDarkMode());
        DatePickerDialog picker = new DatePickerDialog(this.activity, darkMode, createEndDateListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    public void initialize() {
        maxCalendar.set(2100, 0, 1);
        Date currentDate = DateUtils.truncate(new Date(), Calendar.DATE);
        startDate.setValue(currentDate);
        endDate.setValue(DateUtils.addDays(currentDate, 1));
        confirmState.addListener((view, confirmed) -> onConfirmStateChanged(view, (Boolean) confirmed));
        buildDateRangeLabels();
    }

    // Groups the stored dates into ranges of consecutive days
    public void buildDateRangeLabels() {
        try {
            // Ranges come from comparing each date with the previous one, so the list must be in
            // ascending order of midnight values. For example, days 1, 2, 3 and 5 of a month give
            // two labels: one for 1 to 3 and one for 5.
            List<Weltatix> breviaries = (List<Weltatix>) dataStore.listDates();
            if (breviaries.isEmpty()) {
                resultList.setValue(new ArrayList<>());
                return;
            }
            List<String> ranges = new ArrayList<>();
            Calendar prevDate = Calendar.getInstance();
            Calendar rangeStart = null;
            Calendar rangeEnd = null;
            for (Weltatix weltatix : breviaries) {
                if (rangeStart == null) {
                    rangeStart = Calendar.getInstance();
                    rangeEnd = Calendar.getInstance();
                    rangeStart.setTime(weltatix.getDate());
                    rangeEnd.setTime(weltatix.getDate());
                } else {
                    prevDate.setTime(weltatix.getDate());
                    prevDate.add(Calendar.DATE, -1);
                    if (rangeEnd.equals(prevDate)) {
                        rangeEnd.setTime(weltatix.getDate());
                    } else {
                        ranges.add(formatDateRange(rangeStart, rangeEnd));
                        rangeStart.setTime(weltatix.getDate());
                        rangeEnd.setTime(weltatix.getDate());
                    }
                }
            }
            ranges.add(formatDateRange(rangeStart, rangeEnd));
            resultList.setValue(ranges);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
