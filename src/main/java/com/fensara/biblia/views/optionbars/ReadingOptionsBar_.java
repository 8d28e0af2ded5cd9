package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ReadingOptionsBar_ extends BaseReadingOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public ReadingOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Restores the previous helper once this view's service is assigned.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        previousImage = (ImageView) viewFinder.internalFindViewById(2131296851);
        nextImage = (ImageView) viewFinder.internalFindViewById(2131296793);
        commentImage = (ImageView) viewFinder.internalFindViewById(2131296445);
        calendarImage = (ImageView) viewFinder.internalFindViewById(2131296407);
        fontImage = (ImageView) viewFinder.internalFindViewById(2131296561);
        ttsImage = (ImageView) viewFinder.internalFindViewById(2131297082);
        // Both the comment and TTS visibility need all of these views bound first.
        updateVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second inflation from duplicating the bar's children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493086, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
