/*
 * ViewPagerTabBar subclass that inflates view_pager_tab_bar into itself on its first
 * onFinishInflate, then binds the next-tab label, tab bar and indicator by id. A tap on the tab
 * bar calls selectFirstPage, and theme colours are applied once binding ends. The constructor
 * registers this view with its own viewBinder, so the notify after inflation calls onViewChanged.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fensara.biblia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WizardView_
    extends ViewPagerTabBar
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public WizardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }


    private void injectViews() {
        // Swaps viewBinder in only while registering, then restores the previous notifier.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        nextTabLabel = finder.internalFindViewById(R.id.next_tab_label);
        tabBar = finder.internalFindViewById(R.id.tab_bar);
        indicator = finder.internalFindViewById(R.id.indicator);
        // The tap handler is attached only when the layout has a tab_bar view.
        if (tabBar!= null) {
            tabBar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectFirstPage();
                }

            });
        }

        // Runs after binding whether or not tab_bar was found, so the colours see the bound views.
        applyThemeColors();


    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }


    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating the layout and binding again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_pager_tab_bar, this);
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
