package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import binding.InjectionHelper;
import binding.InjectionTarget;
import binding.ViewFinder;

public final class TextItemLayout
        extends TextItemView
        implements ViewFinder, InjectionTarget
{
    private boolean inflated = false;

    private final InjectionHelper binder = new InjectionHelper();

    public TextItemLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Use this factory rather than the constructor alone: it inflates view_item_text and binds
     * textView before bindText is called.
     */
    public static TextItemView create(Context context) {
        TextItemLayout view = new TextItemLayout(context);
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
        // The text view in view_item_text carries the id languageName.
        this.textView = (TextView) finder.findView(R.id.languageName);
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
            inflate(getContext(), R.layout.view_item_text, this);

            binder.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }
}
