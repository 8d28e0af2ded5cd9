package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class LectioDivinaOptionsBar_ extends BaseLectioDivinaOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public LectioDivinaOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Swaps in this view's helper and restores the previous one once setup ends.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // All views must be assigned before the update call, which reads the TTS view.
        previousImage = (ImageView) viewFinder.internalFindViewById(2131296851);
        nextImage = (ImageView) viewFinder.internalFindViewById(2131296793);
        calendarImage = (ImageView) viewFinder.internalFindViewById(2131296407);
        fontImage = (ImageView) viewFinder.internalFindViewById(2131296561);
        ttsImage = (ImageView) viewFinder.internalFindViewById(2131297082);
        updateTtsVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds only on the first call.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493082, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
