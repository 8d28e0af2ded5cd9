/*
 * Supplies SettingsFragment with its collaborators and views. onCreate reads the optional tab
 * argument and creates the progress, settings-model and dialog helpers before the parent's
 * onCreate runs. Once the view exists, onViewChanged looks up the title, list, buttons and date
 * fields. It then wires click handlers to the parent's date-pick, save and reset methods and calls
 * bindObservers. Swapping in the notifier during onCreate and firing it in onViewCreated connect
 * those two phases. Instances come from newBuilder, whose setTab writes the key that readArguments
 * reads.
 */
package app.weltatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.controllers.WeltatixSettingsController;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.rey.material.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class InjectedSettingsFragment extends SettingsFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map savedState = new HashMap();
    private View rootView;

    public static SettingsFragmentBuilder newBuilder() {
        return new SettingsFragmentBuilder();
    }

    /**
     * All three helpers are set before super.onCreate, and bindObservers later uses
     * progressHelper, settingsModel and dialogFactory.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        this.progressHelper = FeedbackService.create(getActivity(), this);
        this.settingsModel = WeltatixSettingsController.create(getActivity(), this);
        this.dialogFactory = DialogService.create(getActivity(), this);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // tab is stored as a Serializable Integer. When the key is absent, tab stays null and is
        // passed as null to the host activity in onPause and onResume.
        if (args != null && args.containsKey("tab")) {
            this.tab = (Integer) args.getSerializable("tab");
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the id is not in the inflated layout, which is why each click
        // listener below is set only behind a null check.
        this.title = (TextView) finder.internalFindViewById(R.id.title);
        this.listContainer = finder.internalFindViewById(R.id.list_container);
        this.listView = (ListView) finder.internalFindViewById(R.id.result_list);
        this.saveButton = (Button) finder.internalFindViewById(R.id.ok_button);
        this.clearButton = (Button) finder.internalFindViewById(R.id.clear_button);
        // retryButton gets no click handler here. Only refreshList touches it, switching its
        // visibility.
        this.retryButton = (Button) finder.internalFindViewById(R.id.retry_button);
        this.startDateEdit = (EditText) finder.internalFindViewById(R.id.startDate);
        this.endDateEdit = (EditText) finder.internalFindViewById(R.id.endDate);
        // One local variable is reused for both date fields: a click on the start field calls
        // pickStartDate and a click on the end field calls pickEndDate.
        EditText editText = this.startDateEdit;
        if (editText != null) {
            editText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InjectedSettingsFragment.this.pickStartDate();
                }
            });
        }
        editText = this.endDateEdit;
        if (editText != null) {
            editText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InjectedSettingsFragment.this.pickEndDate();
                }
            });
        }
        Button button = this.saveButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InjectedSettingsFragment.this.saveSettings();
                }
            });
        }
        button = this.clearButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InjectedSettingsFragment.this.resetSettings();
                }
            });
        }
        // Called last so that every view field the observers write to is already assigned.
        bindObservers();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so this fragment's notifier is
        // current only while its dependencies are injected.
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(helper);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The settings layout is inflated only when the parent returns no view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = view;
        if (view == null) {
            this.rootView = inflater.inflate(R.layout.settings, container, false);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        // Clears the root view and every view reference set in onViewChanged, so lookups return
        // null until the next onCreateView.
        super.onDestroyView();
        this.rootView = null;
        this.title = null;
        this.listContainer = null;
        this.listView = null;
        this.saveButton = null;
        this.clearButton = null;
        this.retryButton = null;
        this.startDateEdit = null;
        this.endDateEdit = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class SettingsFragmentBuilder extends FragmentBuilder {
        /**
         * Arguments are attached before returning so readArguments finds tab in onCreate.
         */
        public SettingsFragment build() {
            InjectedSettingsFragment fragment = new InjectedSettingsFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public SettingsFragmentBuilder setTab(Integer arg) {
            // The value is stored as Serializable, matching the getSerializable call used when
            // reading it back.
            this.args.putSerializable("tab", arg);
            return this;
        }
    }
}
