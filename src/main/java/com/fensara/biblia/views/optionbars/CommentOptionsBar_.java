package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.services.DefaultLanguagesService_;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class CommentOptionsBar_ extends BaseCommentOptionsBar implements ViewFinder, InjectionTarget {
    private boolean alreadyInflated = false;
    private final InjectionHelper injectionHelper = new InjectionHelper();

    public CommentOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // This bar's helper is current only while it registers and its service is created.
        InjectionHelper previousHelper = InjectionHelper.replaceCurrent(injectionHelper);
        InjectionHelper.registerTarget(this);
        languagesService = DefaultLanguagesService_.create5(getContext(), null);
        InjectionHelper.replaceCurrent(previousHelper);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // TTS visibility needs the service from construction and the views bound here.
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
        // The flag keeps the layout from being inflated more than once.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), 2131493081, this);
            injectionHelper.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }
}
