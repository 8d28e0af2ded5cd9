/*
 * Home screen listing widgets in a RecyclerView with drag support. The priority widgets are the
 * ones shown; the rest sit in an "other" list. setup subscribes to both lists in HomeWidgetsBase,
 * shows a progress view and initializes the controller. Each new priority list rebuilds the
 * adapter and touch helper, and a non-empty other list shows the add button. showDeleteDialog
 * offers the other widgets in a checklist; saveSelection gives the checked ones the next priority
 * numbers, moves them into the priority list and refreshes the adapter. Back exits the app only
 * while this screen is resumed.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.local.WidgetData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.views.ItemTouchCallback;

import callbacks.BackNavigationHost;
import callbacks.HostActivity;
import app.adapters.WidgetCheckAdapter;
import app.adapters.WidgetListAdapter;
import app.controllers.HomeWidgetsBase;
import app.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class WidgetFragment extends BaseFragment {
    HomeWidgetsBase widgetModel;
    ProgressDialogService service;
    DialogHelper dialogs;
    FloatingActionButton addButton;
    WidgetListAdapter adapter;
    RecyclerView list;
    ItemTouchHelper touchHelper;

    FirebaseAnalytics analytics;

    /**
     * Runs for every new priority list value: the progress view is hidden and the adapter and drag
     * helper are rebuilt.
     */
    private void bindWidgets(ObservableValue observableValue, List newValue) {
        this.service.hideProgressView();
        adapter = new WidgetListAdapter(newValue, this::addWidget, getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        if (touchHelper != null) {
            // The previous helper is detached first so only one ItemTouchHelper drives the list.
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(list);
    }

    private void updateEmpty(ObservableValue observableValue, List newValue) {
        // The button is only made visible here; hiding it happens in saveSelection once the other
        // list is empty.
        if (!newValue.isEmpty()) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void onItemMoved(int index) {
        // Before the first priority list arrives, adapter is null and the notification is skipped.
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Both lists are changed in place without setting a new value, so their listeners are not
     * triggered; saveSelection refreshes the adapter itself.
     */
    void moveItems(List selected) {
        this.widgetModel.otherWidgets.getValue().removeAll(selected);
        this.widgetModel.priorityWidgets.getValue().addAll(selected);
    }

    /**
     * Passed to WidgetListAdapter as its add callback; the widget is appended to the other list
     * and the add button is shown if it exists.
     */
    private void addWidget(WidgetData data) {
        this.widgetModel.otherWidgets.getValue().add(data);
        if (addButton != null) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initial fragment setup
     */
    public void setup() {
        setRetainInstance(true);
        // Both listeners are attached before init, so list values published during init already
        // reach bindWidgets and updateEmpty.
        widgetModel.priorityWidgets.addListener((observable, value) -> bindWidgets(observable, (List) value));
        widgetModel.otherWidgets.addListener((observable, value) -> updateEmpty(observable, (List) value));
        service.showProgressView();
        // The activity must implement HostActivity, otherwise this cast throws.
        widgetModel.init(this, getActivity(), (HostActivity) getActivity(), this::onItemMoved);
    }

    /**
     * Store changed in widget order, notify adapter
     */
    private void saveSelection(WidgetCheckAdapter adapter) {
        // Checked positions match otherWidgets because showDeleteDialog builds the check adapter
        // from that same list. Widgets are moved only after the loop, so the indices stay valid
        // while iterating.
        List<WidgetData> toMove = new ArrayList<>();
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("BIBLIA2016", Context.MODE_APPEND);
            // New priorities continue after the existing ones; for example, with two priority
            // widgets and positions 0 and 3 checked, they get priorities 2 and 3.
            int offset = widgetModel.priorityWidgets.getValue().size();
            boolean[] selected = adapter.getChecked();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    List<WidgetData> data = widgetModel.otherWidgets.getValue();
                    if (data != null && !data.isEmpty()) {
                        // A checked position beyond the current other list is skipped.
                        if (i < data.size()) {
                            WidgetData toDelete = data.get(i);
                            toMove.add(toDelete);
                            toDelete.updatePriority(offset, prefs);
                            offset += 1;
                        }
                    }
                }
            }
            moveItems(toMove);
            this.adapter.notifyDataSetChanged();
            // With nothing left to add, the add button is hidden.
            if(widgetModel.otherWidgets.getValue().isEmpty()){
                addButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString(getString(R.string.analytics_screen_name_key), "widget_fragment");
        analytics.logEvent("widget_fragment", firebaseBundle);
    }

    @Override
    public void onPause() {
        // Back exits the app only while this screen is in the foreground.
        if (getActivity() instanceof BackNavigationHost) {
            ((BackNavigationHost) getActivity()).setBackExitEnabled(false);
        }
        super.onPause();
        // Any dialog the controller is showing is dismissed once the fragment pauses.
        if (this.widgetModel != null) {
            this.widgetModel.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof BackNavigationHost) {
            ((BackNavigationHost) getActivity()).setBackExitEnabled(true);
        }
        super.onResume();
    }

    public void showDeleteDialog() {
        // The checklist shows the current other widgets, and saveSelection later reads the checked
        // flags back from this adapter.
        WidgetCheckAdapter adapter = new WidgetCheckAdapter(getActivity(), 0, widgetModel.otherWidgets.getValue());
        Runnable toExecute = () -> saveSelection(adapter);
        widgetModel.showDialog(dialogs.createCheckListDialog(getString(R.string.widgets_choose_title), this.getString(R.string.ok), toExecute, adapter));
    }


    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_home);
    }
}
