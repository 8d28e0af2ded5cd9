/*
 * Builds a radio row with a title, a color swatch and a radio button. It inflates its layout into
 * itself and fills those three fields. The constructor registers the view on its own notifier.
 * create then calls onFinishInflate, which inflates once and triggers onViewChanged. The parent's
 * setters and getRadio depend on those fields.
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

public final class RadioItem
        extends RadioItemView
        implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time or rebinding
     * the fields.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public RadioItem(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Triggers onFinishInflate itself, because code-built views get no XML inflation callback.
     */
    public static RadioItemView create(Context context) {
        RadioItem view = new RadioItem(context);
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
        this.titleView = (TextView) finder.internalFindViewById(R.id.languageName);
        // Kept as a plain View because only its background drawable is recolored.
        this.colorView = finder.internalFindViewById(R.id.btn_color);
        this.radio = (RadioButton) finder.internalFindViewById(R.id.color_radio);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_radio, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
