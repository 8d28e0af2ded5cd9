/*
 * Shows one reading-plan cycle: a numbered title, one view per testament, and a completion
 * percentage, all from planHelper.
 */
package app.widget;

import callbacks.HostActivity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.views.ReadingPlanTestamentView;

import app.controllers.ReadingPlansController;

public abstract class PlanCycleView extends LinearLayout {

    TextView titleView;
    ReadingPlanTestamentView firstCycleView, secondCycleView;
    NumberProgressBar progressBar;

    ReadingPlansController planHelper;

    Context context;

    ReadingPlanCycle cycle;

    public PlanCycleView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs planHelper and the child views set by the subclass. Index 0 feeds the first view with
     * the Old Testament label, and index 1 feeds the second with the New Testament label.
     */
    public void bindCycle(ReadingPlanCycle cycle, HostActivity handler){
        this.cycle = cycle;

        // Formats the section_cycle string with the cycle number.
        titleView.setText(context.getString(R.string.section_cycle, cycle.getNumber()));
        firstCycleView.bind(cycle, 0, planHelper.getOldTestamentLabel(cycle), handler);
        secondCycleView.bind(cycle, 1, planHelper.getNewTestamentLabel(cycle), handler);
        // Sets the bar to the helper's percentage for this cycle.
        progressBar.setProgress(planHelper.getPercentComplete(cycle));
    }
}
