package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

/**
 * A helper TextWatcher class for to update the emojis of a {@link EditText}
 * for runtime emoji replacements.
 */
final class EmojiTextWatcher implements TextWatcher {

    final private EditText editText;
    private EmojiCompat.InitCallback processor;
    /**
     * When true, processing does not wait for EmojiCompat to be configured.
     */
    private final boolean skipDefaultFilter;
    private boolean enabled;
    private int minEmojiCount = 0;
    private int maxEmojiCount = Integer.MAX_VALUE;

    EmojiTextWatcher(EditText editText, boolean skipDefaultFilter) {
        this.editText = editText;
        this.skipDefaultFilter = skipDefaultFilter;
        this.enabled = true;
    }

    /**
     * Created lazily and reused, so setEnabled unregisters the same object that onTextChanged
     * registered.
     */
    private EmojiCompat.InitCallback getProcessor() {
        if (processor == null) {
            // Created lazily.
            processor = new WeakEditTextProcessor(editText);
        }
        return processor;
    }

    /**
     * Reprocesses the content of the edit text and restores the selection.
     *
     * @param editText the TextView to be reprocessed if it is not null
     * @param loadState loaded state of the EmojiCompat instance
     */
    static void reprocessEditText(@Nullable final EditText editText, int loadState) {
        // Acts only after a successful load and while the view is attached; otherwise nothing
        // happens.
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED
                && editText != null && editText.isAttachedToWindow()) {
            final Editable text = editText.getEditableText();
            // process is applied to the live Editable. The selection is captured before it and
            // restored afterwards.
            final int selectionStart = Selection.getSelectionStart(text);
            final int selectionEnd = Selection.getSelectionEnd(text);
            EmojiCompat.get().process(text);
            EmojiInputFilter.setSelectionSafe(text, selectionStart, selectionEnd);
        }
    }

    private boolean shouldSkip() {
        // Skip when disabled, or when EmojiCompat is not configured and skipDefaultFilter is off.
        return !enabled || (!skipDefaultFilter && !EmojiCompat.isConfigured());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do.
    }

    /**
     * set the current work state
     * @param enabled  true if emoji state is enabled
     */
    public void setEnabled(final boolean enabled) {
        // Only a real state change acts. Any pending init callback is dropped, and enabling
        // reprocesses the whole text once.
        if (this.enabled != enabled) {
            if (processor != null) {
                // Unregistered on every state change. onTextChanged registers it again if the text
                // changes while still loading.
                EmojiCompat.get().unregisterInitCallback(processor);
            }
            this.enabled = enabled;
            if (this.enabled) {
                reprocessEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

        /**
         * {@inheritDoc}
         */
    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int after) {
        // if the TextView should be skipped, immediately return
        if (editText.isInEditMode() || shouldSkip()) {
            return;
        }

        // Deletions are ignored, and text that is not Spannable cannot hold emoji spans.
        if (before > after || !(charSequence instanceof Spannable)) {
            // on text delete or non-spannable text, ignore
            return;
        }


        // While loading, this edit's range is not processed now; the callback reprocesses the
        // whole text later.
        final int loadState = EmojiCompat.get().getLoadState();

        switch (loadState) {
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT: {
                EmojiCompat.get().registerInitCallback(getProcessor());
                return;
            }
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                break;
            case EmojiCompat.LOAD_STATE_FAILED:
            default:
                return;
        }

        if (charSequence instanceof Spannable) {
            final Spannable spannable = (Spannable) charSequence;
            // Only the inserted range [start, start + after) is processed; typing 2 characters at
            // 10 processes 10..12. The count limits stay at 0 and Integer.MAX_VALUE, since nothing
            // here changes them.
            EmojiCompat.get().process(spannable, start, start + after, maxEmojiCount, minEmojiCount);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable charSequence) {
        // Nothing to do
    }

    /**
     * Holds the EditText weakly; reprocessEditText handles a collected view, which arrives as
     * null.
     */
    private static class WeakEditTextProcessor extends EmojiCompat.InitCallback {

        final private Reference editTextRef;

        WeakEditTextProcessor(final EditText editText) {
            editTextRef = new WeakReference(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            final EditText editText = (EditText) editTextRef.get();
            // Passes SUCCEEDED because onInitialized is called only after a successful load.
            reprocessEditText(editText, EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
