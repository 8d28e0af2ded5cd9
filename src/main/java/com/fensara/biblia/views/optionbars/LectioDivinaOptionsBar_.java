package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService_;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class LectioDivinaOptionsBar_ extends BaseLectioDivinaOptionsBar implements ViewFinder, InjectionTarget {
    private boolean alreadyInflated = false;
    private final InjectionHelper injectionHelper = new InjectionHelper();

    public LectioDivinaOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Swaps in this view's helper and restores the previous one once setup ends.
        InjectionHelper previousHelper = InjectionHelper.replaceCurrent(injectionHelper);
        InjectionHelper.registerTarget(this);
        languagesService = DefaultLanguagesService_.create5(getContext(), null);
        InjectionHelper.replaceCurrent(previousHelper);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // All views must be assigned before the update call, which reads the TTS view.
        previousImage = (ImageView) viewFinder.findView(2131296851);
        nextImage = (ImageView) viewFinder.findView(2131296793);
        calendarImage = (ImageView) viewFinder.findView(2131296407);
        fontImage = (ImageView) viewFinder.findView(2131296561);
        ttsImage = (ImageView) viewFinder.findView(2131297082);
        updateTtsVisibility();
    }

    @Override
    public View findView(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds only on the first call.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493082, this);
            injectionHelper.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }
}
