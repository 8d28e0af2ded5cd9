/*
 * Builds a single-text row: it inflates its layout into itself and fills textView. The constructor
 * registers the view on its own notifier. create then calls onFinishInflate, which inflates once
 * and triggers onViewChanged. bindText in the parent can only run after that.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class TextItemLayout
        extends TextItemView
        implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public TextItemLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Calls onFinishInflate directly, since nothing else triggers it for a view built in code.
     */
    public static TextItemView create(Context context) {
        TextItemLayout view = new TextItemLayout(context);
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
        this.textView = (TextView) finder.internalFindViewById(R.id.languageName);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_text, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
