package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

import binding.InjectionHelper;
import binding.InjectionTarget;
import binding.ViewFinder;

public final class BibleItemLayout
        extends BibleItemView
        implements ViewFinder, InjectionTarget
{
    private boolean inflated = false;

    private final InjectionHelper binder = new InjectionHelper();

    public BibleItemLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Use this factory rather than the constructor alone: it inflates view_bible_item and binds
     * the name, summary and radio views before use.
     */
    public static BibleItemView create(Context context) {
        BibleItemLayout view = new BibleItemLayout(context);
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
        this.nameView = (TextView) finder.findView(R.id.title);
        this.summaryView = (TextView) finder.findView(R.id.summary);
        this.radioButton = (RadioButton) finder.findView(R.id.radio);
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
            inflate(getContext(), R.layout.view_bible_item, this);

            binder.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }
}
