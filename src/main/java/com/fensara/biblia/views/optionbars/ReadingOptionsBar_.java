package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService_;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class ReadingOptionsBar_ extends BaseReadingOptionsBar implements ViewFinder, InjectionTarget {
    private boolean alreadyInflated = false;
    private final InjectionHelper injectionHelper = new InjectionHelper();

    public ReadingOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Restores the previous helper once this view's service is assigned.
        InjectionHelper previousHelper = InjectionHelper.replaceCurrent(injectionHelper);
        InjectionHelper.registerTarget(this);
        languagesService = DefaultLanguagesService_.create5(getContext(), null);
        InjectionHelper.replaceCurrent(previousHelper);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        previousImage = (ImageView) viewFinder.findView(2131296851);
        nextImage = (ImageView) viewFinder.findView(2131296793);
        commentImage = (ImageView) viewFinder.findView(2131296445);
        calendarImage = (ImageView) viewFinder.findView(2131296407);
        fontImage = (ImageView) viewFinder.findView(2131296561);
        ttsImage = (ImageView) viewFinder.findView(2131297082);
        // Both the comment and TTS visibility need all of these views bound first.
        updateVisibility();
    }

    @Override
    public View findView(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second inflation from duplicating the bar's children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493086, this);
            injectionHelper.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }
}
