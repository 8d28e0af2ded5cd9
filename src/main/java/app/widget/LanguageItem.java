package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import binding.InjectionHelper;
import binding.InjectionTarget;
import binding.ViewFinder;

public final class LanguageItem
        extends LanguageItemView
        implements ViewFinder, InjectionTarget
{
    private boolean inflated = false;

    private final InjectionHelper binder = new InjectionHelper();

    public LanguageItem(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Use this factory rather than the constructor alone: it forces inflation and binding so the
     * views are non-null before use.
     */
    public static LanguageItemView create(Context context) {
        LanguageItem view = new LanguageItem(context);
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
        this.languageName = (TextView) finder.findView(R.id.languageName);
    }

    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard makes inflation happen once even if the framework calls onFinishInflate again
        // after create.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_language, this);

            // Binding runs only after the layout is inflated, because bindViews looks up the child
            // views by id.
            binder.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }
}
