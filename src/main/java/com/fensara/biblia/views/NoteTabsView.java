/*
 * Note panel that inflates content_verse_details into itself, binds the close button, pager and
 * tab strip by id, and then runs setupTabs. Binding flows from onFinishInflate through viewBinder
 * to onViewChanged; create calls onFinishInflate directly because a view built in code gets no
 * such call from an XML inflater.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.view.View;

import com.fensara.biblia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoteTabsView
    extends AbstractNoteTabsView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public static AbstractNoteTabsView create(Context context) {
        NoteTabsView instance = new NoteTabsView(context);
        instance.onFinishInflate();
        return instance;
    }

    public NoteTabsView(Context context) {
        super(context);
        injectViews();
    }


    /**
     * Installs viewBinder as the current notifier just while registering, so this view attaches to
     * its own binder, then restores the previous notifier for other views.
     */
    private void injectViews() {
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        closeButton = finder.internalFindViewById(R.id.close_button);
        viewPager = finder.internalFindViewById(R.id.viewPager);
        tabStrip = finder.internalFindViewById(R.id.tabs);
        // setupTabs runs only after the three views are bound, because it reads viewPager and
        // tabStrip.
        setupTabs();
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }


    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, e.g. create's call followed by one from
        // elsewhere, from inflating and binding again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.content_verse_details, this);
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
