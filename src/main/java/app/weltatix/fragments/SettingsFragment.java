/*
 * A settings screen for a weltatix date range, with two date fields, a result list and save and
 * clear buttons, all driven by an observable controller. bindObservers connects the controller's
 * start date, end date, result list, confirm flag and result dialog to the views, so the screen
 * changes by reacting to new values. Saving raises the confirm flag, which shows progress. When
 * the flag drops, the controller rebuilds its range labels and progress hides, and a result pair
 * then decides which closing dialog appears. On resume and pause, the host activity is told
 * whether back should return to weltatix, along with the tab.
 */
package app.weltatix.fragments;

import callbacks.SettingsHostActivity;

import app.controllers.WeltatixControllerBase;
import app.observable.ObservableValue;
import app.observable.ValueListener;

import fragments.BaseFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.util.NetworkUtils;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.views.activities.MainActivityBase;
import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    Integer tab;

    ProgressDialogService progressHelper;

    WeltatixControllerBase settingsModel;

    DialogHelper dialogFactory;

    TextView title;

    View listContainer;

    ListView listView;

    Button saveButton;

    Button clearButton;

    Button retryButton;

    EditText startDateEdit;

    EditText endDateEdit;

    /**
     * Day and month are padded to two digits and separated by dots, followed by the four-digit
     * year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    FirebaseAnalytics analytics;

    private MaterialDialog loadingDialog;
    /**
     * Lets repeated bindObservers calls add the resultDialog listener only once.
     */
    boolean listenerAttached;

    /**
     * Requires settingsModel, progressHelper, dialogFactory and every view field to be set, which
     * the subclass guarantees by calling this at the end of onViewChanged.
     */
    public void bindObservers() {
        settingsModel.startDate.addListener(new ValueListener<Date>() {
            @Override
            public void onValueChanged(ObservableValue<Date> observable, Date value) {
                // Each new date from the controller is formatted with dateFormat and written into
                // its field.
                startDateEdit.setText(dateFormat.format(value));
            }
        });

        settingsModel.endDate.addListener(new ValueListener<Date>() {
            @Override
            public void onValueChanged(ObservableValue<Date> observable, Date value) {
                endDateEdit.setText(dateFormat.format(value));
            }
        });

        // Set the listener:
        settingsModel.resultList.addListener(new ValueListener<List>() {

            @Override
            public void onValueChanged(ObservableValue<List> observable, List value) {
                refreshList(value);
            }

            protected void refreshList(List list) {
                if (MainActivityBase.DEBUG)
                    Log.d("rku", "refreshing");

                // An empty list shows the empty-list title, hides the list and clear button, and
                // shows retry. A non-empty list fills the adapter with one dialog_row per item,
                // sizes the list's height to its rows, shows clear and hides retry.
                if (list.isEmpty()){
                    title.setText(R.string.empty_settings_list_title);
                    listContainer.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
                else {
                    title.setText(R.string.reading_plan_label);
                    listContainer.setVisibility(View.VISIBLE);
                    listView.setAdapter(new ArrayAdapter<String>(
                            getActivity(),
                            R.layout.dialog_row,
                            list));
                    NetworkUtils.setListViewHeightToContent(listView);
                    clearButton.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                }
            }

        });
        // initialize runs after the date and list listeners are attached and before the confirm
        // listener is.
        settingsModel.initialize();

        settingsModel.confirmState.addListener(new ValueListener<Boolean>() {
            @Override
            public void onValueChanged(ObservableValue<Boolean> observable, Boolean value) {
                // true, as set by saveSettings, shows progress. false rebuilds the date range
                // labels and then hides progress.
                if (value) {
                    progressHelper.showProgressView();
                }
                else {
                    settingsModel.buildDateRangeLabels();
                    progressHelper.hideProgressView();
                }
            }
        });

        // A new loading dialog is created on each bind and is read later by onSettingsResult.
        loadingDialog = dialogFactory.createTitledMessageDialog(
            getString(R.string.wait_for_a_while_title),
            getString(R.string.loading_values_label));

        if (!listenerAttached) {
            listenerAttached = true;
            settingsModel.resultDialog.addListener((observable, value) -> {
                onSettingsResult(observable, (Pair) value);
            });
        }
    }

    private void onSettingsResult(ObservableValue observable, Pair value) {
        progressHelper.hideProgressView();
        // Progress is hidden in every case. A result is handled only when first is false and the
        // loading dialog is not showing. Offline, the loading dialog is shown instead. Online, a
        // null second gives the setup-complete dialog and a non-null second is shown as the error
        // detail. For example, (false, null) while online opens the setup-complete dialog, and
        // (true, anything) only hides progress.
        if (!(Boolean) value.first && !loadingDialog.isShowing()) {
            if (!NetworkUtils.isOnline(getActivity())) {
                loadingDialog.show();
                return;
            }
            if (value.second == null) {
                dialogFactory.createTitledMessageDialog(
                        getString(R.string.setup_complete_title),
                        getString(R.string.setup_complete_message))
                    .show();
            }
            else {
                dialogFactory.createErrorDetailDialog(
                    getString(R.string.opps_title),
                    getString(R.string.notSaved),
                    (String) value.second)
                    .show();
            }
        }
    }

    public void pickStartDate () {
        settingsModel.createEndDatePicker().show();
    }

    public void pickEndDate () {
        settingsModel.createStartDatePicker().show();
    }

    public void saveSettings ()
    {
        // Saving only raises the confirm flag. The confirmState listener then shows the progress
        // view.
        settingsModel.confirmState.setValue(true);
    }

    public void resetSettings ()
    {
        settingsModel.reloadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.bundle_id), "weltatix_settings_fragment");
        analytics.logEvent("weltatix_settings_fragment", bundle);
    }

    @Override
    public void onPause() {
        // The host is told before super.onPause runs, and tab may be null.
        if (getActivity() instanceof SettingsHostActivity) {
            ((SettingsHostActivity) getActivity()).setWeltatixOnBack(false, tab);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // On resume the host is told before super.onResume runs, with the same tab value used on
        // pause.
        if (getActivity() instanceof SettingsHostActivity) {
            ((SettingsHostActivity) getActivity()).setWeltatixOnBack(true, tab);
        }
        super.onResume();
    }

    @Override
    protected CharSequence getScreenTitle() {
        // The title is a fixed string resource and does not depend on the tab or the controller.
        return getString(R.string.bible_menu_item);
    }
}
