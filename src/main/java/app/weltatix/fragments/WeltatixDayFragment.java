/*
 * Shows the list of weltatix entries for one day as a page of the tabbed pager. The chosen day
 * lives in selectedDate, and each change updates the label and asks the presenter to load that
 * day. The presenter's breviaries value delivers an array paired with an error text. The array
 * becomes the list adapter, and an empty result on the active page may raise a dialog. Tapping a
 * row, or a selection reported by the presenter, opens the hour list with this page's tab, the
 * formatted date and the weltatix. setDate(null) opens a date picker and applies the pick after a
 * short delay.
 */
package app.weltatix.fragments;

import fragments.BaseFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ThemeServiceBase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import adapters.BreviaryAdapter;
import app.controllers.WeltatixController;
import app.observable.ObservableValue;
import app.observable.ValueListener;

import app.util.NetworkUtils;

import org.apache.commons.lang3.time.DateUtils;

public class WeltatixDayFragment extends BaseFragment implements Serializable {

    /**
     * View fields that the injected subclass sets in onViewChanged and clears in onDestroyView.
     */
    TextView dateLabel;
    ListView listView;
    SwipeRefreshLayout swipeRefresh;
    ViewPager viewPager;
    /**
     * Progress view that is hidden when data arrives and after a pull-to-refresh.
     */
    ProgressDialogService loader;
    WeltatixController presenter;
    DialogHelper dialogs;
    /**
     * Created anew in each bindObservers call; it is shown for an empty result while offline and
     * dismissed when a picked date is applied.
     */
    MaterialDialog progressDialog;
    ThemeServiceBase settings;
    /**
     * Static, so it is shared by every day page; once one selection has opened the hour list,
     * onWeltatixSelected ignores the rest while it stays true.
     */
    static volatile boolean navigating;
    /**
     * Holds the Date shown on this page and starts empty; listeners added in bindObservers react
     * to each change.
     */
    ObservableValue selectedDate = new ObservableValue();
    /**
     * Example output: "Monday, 05.03.2024r". WeltatixHourListFragment parses this exact pattern,
     * so both places must change together.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd.MM.yyyy'r'");
    /**
     * Page index that WeltatixFragment assigns (0 yesterday, 1 today, 2 tomorrow); it is passed on
     * to the hour list.
     */
    Integer tab;
    /**
     * WeltatixFragment sets this to true only for the selected page, so only that page shows
     * empty-data dialogs.
     */
    public boolean dialogEnabled;
    /**
     * pendingDatePick records a picker request made while detached from an activity; initialized
     * stops the presenter listeners from being added again when the view is recreated.
     */
    boolean pendingDatePick, initialized;

    public WeltatixDayFragment() {
    }

    @Override
    protected CharSequence getScreenTitle() {
        return null;
    }

    private void stopRefreshing() {
        // Checks for null because this call is posted to the UI thread and may run after
        // onDestroyView.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Runs from onViewChanged each time a view is created; the loading and selectedDate listeners
     * are added on every call, while the two presenter data listeners are added only the first
     * time.
     */
    void bindObservers() {

        presenter.loading.addListener((observableValue, aBoolean) -> {
            onLoadingChanged(observableValue, (Boolean) aBoolean);
        });

        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        progressDialog = dialogs.createTitledMessageDialog(getString(R.string.title_please_wait), getString(R.string.message_please_wait));
        if (!initialized) {
            initialized = true;
            presenter.breviaries.addListener((observableValue, value) -> {
                onWeltatixLoaded(observableValue, (Pair<Weltatix[], String>) value);
            });
            presenter.selectedWeltatix.addListener((observableValue, value) -> {
                onWeltatixSelected(observableValue, (Weltatix) value);
            });
        }
        // Retries a date picker that could not open earlier because no activity was attached.
        if (pendingDatePick) {
            pendingDatePick = false;
            setDate(null);
        }
        selectedDate.addListener((observableValue, value) -> {
            onDateChanged(observableValue, (Date) value);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
                // k is the top offset of the first visible row; it is negative once that row is
                // partly scrolled off, for example -12 pixels, which disables refresh even at
                // position 0.
                int k = 0;
                if ((WeltatixDayFragment.this.listView != null) && (WeltatixDayFragment.this.listView.getChildCount() != 0)) {
                    k = WeltatixDayFragment.this.listView.getChildAt(0).getTop();
                }
                // Pull-to-refresh only when the list is scrolled to the very top
                WeltatixDayFragment.this.swipeRefresh.setEnabled((paramInt1 == 0) && (k >= 0));
            }

            @Override
            public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });

        // After the view is recreated, restores the label and reloads the day that was already
        // chosen.
        if (selectedDate.getValue() != null)
            updateDate();
    }

    /**
     * Marks loading, asks the presenter again for its current day, then hides the progress view on
     * the UI thread; the swipe spinner stops later, when loading turns false.
     */
    private void onRefresh() {
        presenter.loading.setValue(true);
        if (presenter.selectedDate.getValue() != null)
            presenter.selectDate((Date) presenter.selectedDate.getValue());
        getActivity().runOnUiThread(() -> reloadData());
    }

    private void reloadData() {
        loader.hideProgressView();
    }

    private void onLoadingChanged(ObservableValue observableValue, Boolean aBoolean) {
        boolean isLoading = aBoolean;
        if (!isLoading) {
            // Posted to the UI thread because stopping the spinner touches a view.
            getActivity().runOnUiThread(() -> stopRefreshing());
        }
    }

    /**
     * value.first is the list of entries and value.second is an error text; an empty list on the
     * active page opens the offline dialog when there is no network, the no-data dialog when the
     * error is null, and otherwise the error dialog with that text.
     */
    private void onWeltatixLoaded(ObservableValue observableValue, Pair<Weltatix[], String> value) {
        loader.hideProgressView();
        if (value.first.length == 0 && !progressDialog.isShowing() && dialogEnabled) {
            if (!NetworkUtils.isOnline(getActivity()))
                progressDialog.show();
            else if (value.second == null)
                dialogs.createTitledMessageDialog(getString(R.string.title_no_data), getString(R.string.message_no_data)).show();
            else
                dialogs.createErrorDetailDialog(getString(R.string.error_exception), getString(R.string.error_failed_load), value.second).show();
        }
        // The list may already be gone if the data arrives after onDestroyView.
        if (listView != null) {
            listView.setAdapter(new BreviaryAdapter(value.first));
        }
    }

    private void onWeltatixSelected(ObservableValue observableValue, Weltatix value) {
        // Only one hours screen may be opened from a selection
        synchronized (ValueListener.class) {
            if (navigating)
                return;
            navigating = true;
            Weltatix weltatix = value;
            // Passes the date as text in dateFormat, and the hour list parses it back for
            // Bulgarian names.
            WeltatixHourListFragment fragment = InjectedWeltatixHourListFragment.newBuilder().setTab(tab).setDate(dateFormat.format(selectedDate.getValue())).setWeltatix(weltatix).build();
            showFragment(fragment, "weltatix_hours_fragment");
        }
    }

    private void onDateChanged(ObservableValue observableValue, Date value) {
        updateDate();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the array held by the presenter, which is the same array given to
        // the adapter in onWeltatixLoaded.
        Weltatix b = ((Weltatix[]) ((Pair) presenter.breviaries.getValue()).first)[position];
        WeltatixHourListFragment fragment = InjectedWeltatixHourListFragment.newBuilder().setTab(tab).setDate(dateFormat.format(selectedDate.getValue())).setWeltatix(b).build();
        addFragment(fragment, "weltatix_hours_fragment");
    }

    /**
     * Finds the label again from the current view and requires selectedDate to be set; callers
     * call it only after a value exists.
     */
    void updateDate() {

        dateLabel = getView().findViewById(R.id.text_date);
        dateLabel.setText(dateFormat.format(selectedDate.getValue()));
        presenter.selectDate((Date) selectedDate.getValue());
    }

    /**
     * A date equal to the current one does nothing; null opens a picker at the current date or
     * today, and with no activity attached the request is kept in pendingDatePick instead.
     */
    void setDate(Date date) {

        if (selectedDate.getValue() != null && selectedDate.getValue().equals(date))
            return;

        FragmentActivity activity = getActivity();
        if (date == null && activity != null) {

            Date startDate = selectedDate.getValue() == null ? new Date() : (Date) selectedDate.getValue();
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            DatePickerDialog dialog = new DatePickerDialog(activity,
                    NetworkUtils.getThemeStyle(settings.isDarkMode()),
                    (view, year, month, day) -> {

                        // Applies the pick 500 ms after the picker reports it, on a Handler for
                        // the current thread.
                        new Handler().postDelayed(() -> applyPickedDate(year, month, day), 500);

                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
            return;
        } else if (selectedDate != null && date != null)
            selectedDate.setValue(date);
        if (date == null)
            pendingDatePick = true;
    }

    /**
     * month is zero-based, as DatePickerDialog reports it; the result is cut to the start of the
     * day, so a pick at 14:37 is stored as 00:00 of that day, and storing it fires onDateChanged.
     */
    private void applyPickedDate(int year, int month, int day) {

        progressDialog.dismiss();
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month);
        newDate.set(Calendar.DAY_OF_MONTH, day);
        Date dat = DateUtils.truncate(newDate.getTime(), Calendar.DAY_OF_MONTH);
        selectedDate.setValue(dat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
