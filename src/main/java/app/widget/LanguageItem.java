/*
 * Builds a language list row: it inflates its layout into itself and fills languageName once the
 * layout exists. The constructor registers the view on its own notifier. create then calls
 * onFinishInflate, which inflates once and triggers onViewChanged. After that, setLanguage in the
 * parent can be called.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class LanguageItem
        extends LanguageItemView
        implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public LanguageItem(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Triggers onFinishInflate itself, since a view created in code is never inflated from XML.
     */
    public static LanguageItemView create(Context context) {
        LanguageItem view = new LanguageItem(context);
        view.onFinishInflate();
        return view;
    }

    private void setupBinding() {
        // Make this view's binder current while it registers, then restore the previous one
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.languageName = (TextView) finder.internalFindViewById(R.id.languageName);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_language, this);

            // Binding runs only after the layout is inflated, because onViewChanged looks up the child
            // views by id.
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
