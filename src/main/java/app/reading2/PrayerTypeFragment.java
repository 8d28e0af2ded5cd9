/*
 * Shows the reading plans in a spinner and the cycles of the chosen plan as a stack of cycle
 * views. The controller created in onCreate publishes both lists through two observable values,
 * and their listeners fill the spinner and the cycle container. Picking a spinner item saves that
 * plan through the controller. onViewCreated binds the views before asking for a refresh, so the
 * views exist when data arrives. After the view is destroyed the view fields are nulled, and any
 * later update is dropped.
 */
package app.reading2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;

import java.util.List;

import app.adapters.ItemListAdapter;
import app.controllers.ReaderDependencies;
import app.controllers.ReadingPlansController;
import app.widget.PlanCycleLayout;
import app.widget.PlanCycleView;
import callbacks.HostActivity;
import fragments.BaseFragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The reading plans: the plans synced with the user's progress, and the cycles of the chosen plan,
 * each with its two testaments and the share read.
 */
public class PrayerTypeFragment extends BaseFragment {

    ReadingPlansController planHelper;

    Spinner planSpinner;

    LinearLayout cyclesView;

    /**
     * Holds the last list given to the spinner. Selection positions index into it, so it must
     * always be replaced together with the adapter.
     */
    List plans;

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_reading_plan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planHelper = ReaderDependencies.create(getActivity(), this);
        // The listeners are added once per fragment, not once per view, so they outlive
        // onDestroyView. The null checks in showPlans and showCycles cover that gap.
        planHelper.progressStatus.addListener((observable, value) -> showPlans((List) value));
        planHelper.planStatus.addListener((observable, value) -> showCycles((List) value));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reading_plans, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planSpinner = view.findViewById(R.id.plan_spinner);
        cyclesView = view.findViewById(R.id.cycles);
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // A Spinner also reports the first selection after an adapter is set, so the first
                // plan is saved as soon as the list appears.
                planHelper.savePlan((ReadingPlan) plans.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        planHelper.refreshPlans();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        planSpinner = null;
        cyclesView = null;
    }

    private void showPlans(List plans) {
        if (planSpinner == null) return;
        this.plans = plans;
        planSpinner.setAdapter(new ItemListAdapter(getActivity(), plans));
    }

    private void showCycles(List cycles) {
        if (cyclesView == null) return;
        // The container is cleared first so that a repeated update replaces the cycles instead of
        // appending to them.
        cyclesView.removeAllViews();
        for (Object cycle : cycles) {
            PlanCycleView cycleView = PlanCycleLayout.create(getActivity());
            // The host activity must implement HostActivity, or this cast throws.
            cycleView.bindCycle((ReadingPlanCycle) cycle, (HostActivity) getActivity());
            cyclesView.addView(cycleView);
        }
    }

    public static class Builder extends FragmentBuilder {
        public PrayerTypeFragment build() {
            PrayerTypeFragment fragment = new PrayerTypeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
