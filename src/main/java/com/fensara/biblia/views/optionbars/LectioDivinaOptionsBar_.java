/*
 * Concrete lectio divina options bar built from view_lectio_divina_options_bar. The constructor
 * creates the languages service and links the bar to its own change notifier. onFinishInflate
 * inflates the layout, and the notifier then calls onViewChanged, which binds the five icons and
 * sets the speech icon from TEXT_TO_SPEECH. Before that point the getters of the parent class
 * return null.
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

public final class LectioDivinaOptionsBar_ extends BaseLectioDivinaOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public LectioDivinaOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // replaceNotifier returns the notifier that was current and installs injectionHelper, so
        // the registration is tied to this bar. The original is put back right after.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        previousImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_previous);
        nextImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_next);
        calendarImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_calendar);
        fontImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_font);
        ttsImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_tts);
        // Runs only after ttsImage is bound above, so the visibility call has a view to change.
        updateTtsVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        // Lookups go through the bar's own findViewById, so they search its inflated children.
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and the change notification run together and only the first time; later calls
        // just reach the superclass.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_lectio_divina_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
