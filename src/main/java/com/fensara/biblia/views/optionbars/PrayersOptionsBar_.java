/*
 * Concrete prayers options bar built from view_prayers_options_bar. The constructor creates the
 * languages service and registers the bar with its own notifier. onFinishInflate inflates the
 * layout and triggers onViewChanged to bind the two sub-layouts and the arrows. The parent class
 * needs normalLayout and alternateLayout bound before any show method or scoped getter is used.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultLanguagesService;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PrayersOptionsBar_ extends BasePrayersOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public PrayersOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Temporarily installs this bar's helper so registration targets it, then restores the
        // previous notifier.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        normalLayout = (RelativeLayout) viewFinder.internalFindViewById(R.id.normal_layout);
        alternateLayout = (RelativeLayout) viewFinder.internalFindViewById(R.id.alternate_layout);
        previousImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_previous);
        // Only the sub-layouts and arrows are bound. The font, like and speech icons are found on
        // demand by the parent class in whichever sub-layout is shown.
        nextImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_next);
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The alreadyInflated check keeps the layout from being inflated into this bar twice.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_prayers_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
