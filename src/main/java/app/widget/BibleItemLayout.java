/*
 * Builds a Bible list row by inflating its layout into itself and filling the parent's name,
 * summary and radio fields with the inflated children. The constructor registers the view on its
 * own notifier. create then calls onFinishInflate, which inflates once and notifies, so
 * onViewChanged runs only after the children exist. The parent's bindBible needs those fields, so
 * it must come after create.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class BibleItemLayout
        extends BibleItemView
        implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate so that a second call neither inflates the layout again nor
     * rebinds the fields.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public BibleItemLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * A view built in code is not inflated from XML, so nothing else would call onFinishInflate
     * and the fields would stay null.
     */
    public static BibleItemView create(Context context) {
        BibleItemLayout view = new BibleItemLayout(context);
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
        this.nameView = (TextView) finder.internalFindViewById(R.id.title);
        this.summaryView = (TextView) finder.internalFindViewById(R.id.summary);
        this.radioButton = (RadioButton) finder.internalFindViewById(R.id.radio);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_bible_item, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
