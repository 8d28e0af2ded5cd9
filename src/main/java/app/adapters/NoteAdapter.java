/*
 * Concrete note adapter that can only be made through create(); it keeps the given context and
 * source, then copies the context into the inherited field that getView uses to build note views.
 */
package app.adapters;

import android.content.Context;

public final class NoteAdapter extends NoteListAdapter {

    private Context context_;
    private Object source;

    private NoteAdapter(Context context, Object source) {
        this.context_ = context;
        this.source = source;
        initContext();
    }

    public static NoteAdapter create(Context context, Object source) {
        return new NoteAdapter(context, source);
    }


    private void initContext() {
        this.context = context_;
    }
}
