/*
 * Concrete comment options bar that inflates view_comment_options_bar into itself and binds the
 * font and speech icons. The languages service is created in the constructor, and the icons are
 * bound once onFinishInflate inflates the layout and notifies this bar through its own helper.
 * Because the service already exists by then, the speech icon's visibility is applied as soon as
 * the icons are found.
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

public final class CommentOptionsBar_ extends BaseCommentOptionsBar implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public CommentOptionsBar_(Context context, AttributeSet attr) {
        super(context, attr);
        _init_();
    }

    @SuppressWarnings({"all"})
    private void _init_() {
        // Swaps in this bar's helper so the listener registration lands on it, then puts back
        // whichever notifier was current before.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        languagesService = DefaultLanguagesService.create(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        fontImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_font);
        ttsImage = (ImageView) viewFinder.internalFindViewById(R.id.menu_tts);
        // languagesService was set in the constructor and ttsImage on the line before, so both
        // preconditions of updateTtsVisibility hold here.
        updateTtsVisibility();
    }

    @Override
    public View internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onFinishInflate() {
        // Guarded by alreadyInflated, so a repeated call does not add a second copy of the layout
        // or rebind the fields.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_comment_options_bar, this);
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
