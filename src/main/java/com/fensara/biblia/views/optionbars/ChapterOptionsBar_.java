package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService_;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class ChapterOptionsBar_ extends BaseChapterOptionsBar implements ViewFinder, InjectionTarget {
    private boolean alreadyInflated = false;
    private final InjectionHelper injectionHelper = new InjectionHelper();

    public ChapterOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // The current helper is replaced during registration and then put back, so nested
        // construction keeps its own helper.
        InjectionHelper previousHelper = InjectionHelper.replaceCurrent(injectionHelper);
        InjectionHelper.registerTarget(this);
        languagesService = DefaultLanguagesService_.create5(getContext(), null);
        InjectionHelper.replaceCurrent(previousHelper);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // These views are assigned here after inflation. Unlike the other bars, no visibility
        // update runs at this point.
        fontImage = (ImageView) viewFinder.findView(2131296561);
        previousImage = (ImageView) viewFinder.findView(2131296851);
        nextImage = (ImageView) viewFinder.findView(2131296793);
        translationImage = (ImageView) viewFinder.findView(2131297079);
        ttsImage = (ImageView) viewFinder.findView(2131297082);
    }

    @Override
    public View findView(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflating twice would add duplicate children, which the flag prevents.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493080, this);
            injectionHelper.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }
}
