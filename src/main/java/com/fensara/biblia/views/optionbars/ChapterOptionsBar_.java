/*
 * Concrete chapter options bar that builds its content from view_chapter_options_bar and binds the
 * icon fields of its parent class. The constructor creates the languages service and registers the
 * bar with its own change notifier. onFinishInflate later inflates the layout and triggers
 * onViewChanged, which looks up each icon through internalFindViewById. Until then every icon
 * field is null.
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

public final class ChapterOptionsBar_ extends BaseChapterOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public ChapterOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // replaceNotifier makes injectionHelper the current notifier and returns the previous one,
        // so registerOnViewChangedListener attaches this bar to its own helper. Restoring the
        // previous notifier afterwards keeps other views from being affected.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        fontImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_font);
        previousImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_previous);
        nextImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_next);
        translationImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_translation);
        // This bar does not call updateTtsVisibility here, so the speech icon keeps the layout's
        // visibility until another caller applies the feature check.
        ttsImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_tts);
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen only once, even if onFinishInflate runs
        // again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_chapter_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
