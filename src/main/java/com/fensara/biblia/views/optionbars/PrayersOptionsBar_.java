package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensara.biblia.services.DefaultLanguagesService_;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class PrayersOptionsBar_ extends BasePrayersOptionsBar implements ViewFinder, InjectionTarget {
    private boolean alreadyInflated = false;
    private final InjectionHelper injectionHelper = new InjectionHelper();

    public PrayersOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // This view's helper is active only during registration and service creation.
        InjectionHelper previousHelper = InjectionHelper.replaceCurrent(injectionHelper);
        InjectionHelper.registerTarget(this);
        languagesService = DefaultLanguagesService_.create5(getContext(), null);
        InjectionHelper.replaceCurrent(previousHelper);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // Only the two layouts and the arrows are bound. The other icons are looked up on demand
        // by the showing-alternate flag.
        normalLayout = (RelativeLayout) viewFinder.findView(2131296848);
        alternateLayout = (RelativeLayout) viewFinder.findView(2131296541);
        previousImage = (ImageView) viewFinder.findView(2131296851);
        nextImage = (ImageView) viewFinder.findView(2131296793);
    }

    @Override
    public View findView(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflates once, then binds, so both layouts exist before any getter runs.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493084, this);
            injectionHelper.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }
}
