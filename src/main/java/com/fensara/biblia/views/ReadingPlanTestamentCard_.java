/*
 * Reading-plan testament card that inflates reading_plan_testament_card into itself on its first
 * onFinishInflate and then assigns the title, description, info, summary and container fields of
 * ReadingPlanTestamentView by id. The constructor registers this view with its own viewBinder, so
 * the notify after inflation calls onViewChanged.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fensara.biblia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadingPlanTestamentCard_
    extends ReadingPlanTestamentView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ReadingPlanTestamentCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }


    private void injectViews() {
        // Swaps viewBinder in only while registering, then puts the previous notifier back so
        // other views keep their own binders.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Ids not found in the layout leave the matching field null.
        titleView = finder.internalFindViewById(R.id.testament_title);
        descriptionView = finder.internalFindViewById(R.id.description);
        infoView = finder.internalFindViewById(R.id.info);
        summaryView = finder.internalFindViewById(R.id.summary);
        container = finder.internalFindViewById(R.id.container);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }


    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating another copy of the layout and rebinding.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.reading_plan_testament_card, this);
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
