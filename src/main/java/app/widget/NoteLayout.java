/*
 * Builds a note list row: it inflates its layout into itself and fills the reference and content
 * text views. The constructor registers the view on its own notifier. create then calls
 * onFinishInflate, which inflates once and triggers onViewChanged. bindNote in the parent can only
 * run after that.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class NoteLayout
        extends NoteView
        implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time or rebinding
     * the fields.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public NoteLayout(Context context) {
        super(context);
        setupBinding();
    }

    /**
     * Calls onFinishInflate directly because code-built views are not inflated from XML.
     */
    public static NoteView create(Context context) {
        NoteLayout view = new NoteLayout(context);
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
        this.referenceView = (TextView) finder.internalFindViewById(R.id.reference);
        this.contentView = (TextView) finder.internalFindViewById(R.id.content);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_item_note, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
