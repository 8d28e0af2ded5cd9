/*
 * Concrete reading options bar built from view_reading_options_bar. The constructor creates the
 * languages service and registers the bar with its own change notifier. After onFinishInflate
 * inflates the layout, onViewChanged binds the six icons and calls updateVisibility, which needs
 * both the comment and speech icons to be bound.
 */
package com.fensara.biblia.views.optionbars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fensara.biblia.R;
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
        // replaceNotifier hands back the notifier that was current and installs injectionHelper,
        // so registerOnViewChangedListener attaches to this bar's helper. The old notifier is
        // restored after the service is created.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        previousImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_previous);
        nextImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_next);
        commentImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_comment);
        calendarImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_calendar);
        fontImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_font);
        ttsImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_tts);
        // Comes after commentImage and ttsImage are assigned, since updateVisibility changes both
        // and would throw NullPointerException on either being null.
        updateVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflates into this bar and binds only on the first call; the superclass is called every
        // time.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_reading_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
