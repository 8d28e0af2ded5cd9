package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import binding.InjectionHelper;
import binding.InjectionTarget;
import binding.ViewFinder;

public final class NoteLayout
        extends NoteView
        implements ViewFinder, InjectionTarget
{
    private boolean inflated = false;

    private final InjectionHelper binder = new InjectionHelper();

    public NoteLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Use this factory rather than the constructor alone: it inflates view_item_note and binds
     * referenceView and contentView before bindNote is called.
     */
    public static NoteView create(Context context) {
        NoteLayout view = new NoteLayout(context);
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
        this.referenceView = (TextView) finder.findView(R.id.reference);
        this.contentView = (TextView) finder.findView(R.id.content);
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
            inflate(getContext(), R.layout.view_item_note, this);

            binder.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }
}
