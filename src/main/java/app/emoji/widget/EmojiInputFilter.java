/*
 * Input filter that runs newly typed or pasted text through EmojiCompat before it enters a
 * TextView. While EmojiCompat is still loading, filter passes text through unchanged and registers
 * a callback. When initialization finishes, that callback reprocesses the view's whole text. It
 * does so only if the view and this filter are still reachable, the filter is still among the
 * view's filters, and the view is attached to a window. Weak references keep the callback from
 * holding the view or the filter in memory.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

/**
 * Input filter that processes new input with {@link EmojiCompat}. While EmojiCompat is still
 * loading, it registers a callback that processes the current text of the TextView once
 * loading has finished.
 */
final class EmojiInputFilter implements InputFilter {

    private EmojiCompat.InitCallback processor;
    final private TextView textView;

    EmojiInputFilter(@NonNull TextView textView) {
        this.textView = textView;
    }

    /**
     * Built once and reused, so repeated filter calls during loading hand EmojiCompat the same
     * callback object each time.
     */
    private EmojiCompat.InitCallback getProcessor() {
        if (processor == null) {
            // Created lazily.
            processor = new WeakFilterProcessor(textView, this);
        }
        return processor;
    }

    /**
     * A negative index means that bound is absent. With one valid bound the caret is placed there,
     * and with neither the selection is left as it was.
     */
    static void setSelectionSafe(@Nullable Spannable content, int start, int end) {
        if (start >= 0 && end >= 0) { // call the Selection.setSelection
            Selection.setSelection(content, start, end);
        } else if (start >= 0) {
            Selection.setSelection(content, start);
        } else if (end >= 0) {
            Selection.setSelection(content, end);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // if the TextView should be skipped, immediately return source;
        if (textView.isInEditMode()) {
            return source;
        }

        final int loadState = EmojiCompat.get().getLoadState();
        switch (loadState) {
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT: {
                EmojiCompat.get().registerInitCallback(getProcessor());
                return source;
            }
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                break;
            case EmojiCompat.LOAD_STATE_FAILED:
            default:
                return source;
        }

        // Covers the view's own full text being filtered into an empty destination (dstart = dend
        // = 0, dest empty); it is returned untouched.
        if (dend == 0 && dstart == 0 && dest.length() == 0 && (source == textView.getText())) {
            // Source is the view's own text; leave it as is
            return source;
        }

        if (source != null) {
            // Only the inserted range is kept before processing. For example, source "abc" with
            // start 1 and end 3 becomes "bc", which is then processed from 0 to 2.
            if (start != 0 || end != source.length()) {
                source = source.subSequence(start, end);
            }
            source = EmojiCompat.get().process(source, 0, source.length());
        }

        return source;
    }


    private static class WeakFilterProcessor extends EmojiCompat.InitCallback {

        final private Reference textViewRef;
        final private Reference filterRef;

        WeakFilterProcessor(TextView textView, EmojiInputFilter filter) {
            textViewRef = new WeakReference(textView);
            filterRef = new WeakReference(filter);
        }

        private boolean isFilterAttached(final TextView textView, final InputFilter self) {
            // A cleared weak reference shows up here as null, meaning the view or the filter has
            // been collected.
            if (self == null || textView == null) {
                return false;
            }

            final InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return false;
            }

            for (int i = 0; i < filters.length; i++) {
                if (filters[i] == self) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            final TextView textView = (TextView) textViewRef.get();
            final InputFilter self = (InputFilter) filterRef.get();
            if (isFilterAttached(textView, self) && textView.isAttachedToWindow()) {
                final CharSequence originalText = textView.getText();
                final CharSequence charSequence = EmojiCompat.get().process(originalText);
                // The same reference coming back means nothing was replaced, so setText runs only
                // when processing produced a new sequence.
                if (originalText != charSequence) {
                    // The selection is read from the processed text before setText and restored
                    // afterwards, so the cursor keeps its position across the reset.
                    final int start = Selection.getSelectionStart(charSequence);
                    final int end = Selection.getSelectionEnd(charSequence);
                    textView.setText(charSequence);
                    if (charSequence instanceof Spannable) {
                        setSelectionSafe((Spannable) charSequence, start, end);
                    }
                }
            }
        }

    }
}
