/*
 * Concrete options bar built from view_weltatix_options_bar with a date text, a font icon and a
 * speech icon. The constructor creates the languages service and links the bar to its own
 * notifier. onFinishInflate inflates the layout, and the notifier then calls onViewChanged to bind
 * the three views and apply the TEXT_TO_SPEECH check to the speech icon.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultLanguagesService;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class WeltatixOptionsBar_ extends BaseWeltatixOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public WeltatixOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Installs this bar's helper long enough to register on it, then puts the prior notifier
        // back.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        fontImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_font);
        ttsImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_tts);
        dateText = (TextView) viewFinder.internalFindViewById(R.id.menu_date);
        // ttsImage is bound just above and languagesService in the constructor, so the visibility
        // check has all it needs.
        updateTtsVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        // Searches this bar's own children through findViewById.
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding are done once; a repeated call only reaches the superclass.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_weltatix_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
