package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

import binding.InjectionHelper;
import binding.InjectionTarget;
import binding.ViewFinder;

public final class RadioItem
        extends RadioItemView
        implements ViewFinder, InjectionTarget
{
    private boolean inflated = false;

    private final InjectionHelper binder = new InjectionHelper();

    public RadioItem(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Use this factory rather than the constructor alone: it inflates view_item_radio and binds
     * titleView, colorView and radio before returning.
     */
    public static RadioItemView create(Context context) {
        RadioItem view = new RadioItem(context);
        view.onFinishInflate();
        return view;
    }

    private void setupBinding() {
        // Make this view's binder current while it registers, then restore the previous one
        InjectionHelper previousBinder = InjectionHelper.swapCurrent(binder);
        InjectionHelper.registerTarget(this);
        InjectionHelper.swapCurrent(previousBinder);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        // The title view carries the id languageName in view_item_radio.
        this.titleView = (TextView) finder.findView(R.id.languageName);
        this.colorView = finder.findView(R.id.btn_color);
        this.radio = (RadioButton) finder.findView(R.id.color_radio);
    }

    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard makes inflation and binding happen once even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_radio, this);

            binder.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }
}
