/*
 * Fills a card for one testament of a reading plan cycle and makes it open that testament's detail
 * screen. The caller passes the cycle, an index selecting the testament and a summary line, and
 * the host activity swaps in the detail fragment when the card is tapped.
 */
package com.fensara.biblia.views;

import app.reading2.ReadingPlanCycleFragment;
import callbacks.HostActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlanTestament;
import com.rey.material.widget.LinearLayout;

public abstract class ReadingPlanTestamentView extends FrameLayout {
    TextView titleView;

    TextView descriptionView;

    TextView infoView;

    TextView summaryView;

    LinearLayout container;

    Context context;
    ReadingPlanTestament testament;


    public ReadingPlanTestamentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
    }

    /**
     * The view fields are dereferenced directly, so subclasses must assign them before bind runs.
     * Index 0 selects the old testament and its title; any other index, such as 1, selects the new
     * one.
     */
    public void bind(final ReadingPlanCycle cycle, final int index, String summary, final HostActivity host) {
        testament = (index == 0) ? cycle.getOldTestament() : cycle.getNewTestament();
        titleView.setText((index == 0) ? context.getString(R.string.old_testament) : context.getString(R.string.new_testament));

        // With a null testament, the description and info keep whatever text they held before,
        // which matters when the view is bound again.
        if (testament != null) {
            descriptionView.setText(testament.getDescription());
            infoView.setText(testament.getInfo());
        }
        summaryView.setText(summary);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the cycle and index from this call, so rebinding replaces
                // it with the new pair.
                host.replaceFragment(
                        ReadingPlanCycleFragment.newInstance()
                                .withCycle(cycle)
                                .withTestament(index)
                                .build(),
                        "reading_plans_testament_fragment");
            }
        });
    }
}
