package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ChapterOptionsBar_ extends BaseChapterOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public ChapterOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // The current helper is replaced during registration and then put back, so nested
        // construction keeps its own helper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // These views are assigned here after inflation. Unlike the other bars, no visibility
        // update runs at this point.
        fontImage = (ImageView) viewFinder.internalFindViewById(2131296561);
        previousImage = (ImageView) viewFinder.internalFindViewById(2131296851);
        nextImage = (ImageView) viewFinder.internalFindViewById(2131296793);
        translationImage = (ImageView) viewFinder.internalFindViewById(2131297079);
        ttsImage = (ImageView) viewFinder.internalFindViewById(2131297082);
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflating twice would add duplicate children, which the flag prevents.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493080, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
