/*
 * Wraps a title-less Dialog whose window fills the screen's width and whose height the caller
 * sets.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The panel that shows the annotations and the note of the selected verses over the chapter.
 */
public class NoteDialog extends Dialog {

    public NoteDialog(Context context) {
        super(context);
        // The feature is requested in the constructor, before any content is set, because Android
        // throws if a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sets the panel's height (a size in pixels or a layout constant); it spans the screen's width.
     */
    public void setHeight(int height) {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
