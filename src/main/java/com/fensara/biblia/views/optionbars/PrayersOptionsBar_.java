package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
        // This view's helper is active only during registration and service creation.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Only the two layouts and the arrows are bound. The other icons are looked up on demand
        // by the showing-alternate flag.
        normalLayout = (RelativeLayout) viewFinder.internalFindViewById(2131296848);
        alternateLayout = (RelativeLayout) viewFinder.internalFindViewById(2131296541);
        previousImage = (ImageView) viewFinder.internalFindViewById(2131296851);
        nextImage = (ImageView) viewFinder.internalFindViewById(2131296793);
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflates once, then binds, so both layouts exist before any getter runs.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493084, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
