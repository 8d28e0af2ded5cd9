/*
 * Builds a reading-plan cycle card. It inflates its layout into itself, binds the title, the two
 * testament views and the progress bar, and supplies the plan helper used by bindCycle. The
 * constructor registers the view on its own notifier and creates the helper. create then calls
 * onFinishInflate, which inflates once and triggers onViewChanged. bindCycle needs both the bound
 * views and the helper, so it must follow create.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fensara.biblia.R;
import com.fensara.biblia.views.ReadingPlanTestamentView;

import app.controllers.ReaderDependencies;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PlanCycleLayout
        extends PlanCycleView
        implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public PlanCycleLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Calls onFinishInflate directly, since a view created in code is never inflated from XML.
     */
    public static PlanCycleView create(Context context) {
        PlanCycleLayout view = new PlanCycleLayout(context);
        view.onFinishInflate();
        return view;
    }

    private void setupBinding() {
        // Make this view's binder current while it registers, then restore the previous one
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's bindCycle dereferences planHelper, so it is set here, during construction,
        // before any bind.
        this.planHelper = ReaderDependencies.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = (TextView) finder.internalFindViewById(R.id.cycle_title);
        this.firstCycleView = (ReadingPlanTestamentView) finder.internalFindViewById(R.id.reading_cycle_first);
        this.secondCycleView = (ReadingPlanTestamentView) finder.internalFindViewById(R.id.reading_cycle_second);
        this.progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.number_progress);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_reading_plan_cycle, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
