package app.emoji.widget;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

/**
 * A helper class to enhance the {@link EditText} with emoji capabilities.
 */
public final class EmojiEditTextHelper  {

    private int maxEmojiCount = Integer.MAX_VALUE;
    private int minEmojiCount = 0;

    /**
     * Strategy for the helper; the constructor always installs EnabledEmojiHelper.
     */
    abstract static class EmojiHelperBase {

        /**
         * Wraps the KeyListener.
         * @param keyListener KeyListener instance to be wrapped
         * @return EmojiKeyListener to be registered to the EditText or input keyListener
         */
        abstract KeyListener wrapKeyListener(KeyListener keyListener);

        /**
         * Wraps the InputConnection.
         * @param inputConnection InputConnection instance to be wrapped
         * @return EmojiInputConnection to be set to the EditText
         */
        abstract InputConnection wrapInputConnection(
                @NonNull InputConnection inputConnection,@Nullable EditorInfo editorInfo);

        /**
         * Sets the current state to disabled.
         *
         * @param enabled Use false when the current state is disabled
         */
        abstract void setEnabled(boolean enabled);

    }

    /**
     * Registers the text watcher and the emoji Editable factory on the EditText once, at
     * construction.
     */
    private static class EnabledEmojiHelper extends EmojiHelperBase {

        private final EditText editText;
        private final EmojiTextWatcher watcher;

        EnabledEmojiHelper(@NonNull final EditText editText, final boolean expectInitializedEmoji){
            this.editText = editText;
            watcher = new EmojiTextWatcher(editText, expectInitializedEmoji);
            editText.addTextChangedListener(watcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        KeyListener wrapKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned as is, so repeated calls never nest
            // wrappers.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            } else if (keyListener == null) {
                // A null listener passes through as null.
                return null;
            } else if (keyListener instanceof NumberKeyListener) {
                // Number key listeners are left unwrapped
                return keyListener;
            } else {
                return new EmojiKeyListener(keyListener);
            }
        }

        @Override
        InputConnection wrapInputConnection(@NonNull InputConnection inputConnection, @Nullable EditorInfo editorInfo) {

            // An existing EmojiInputConnection is returned as is, so wrappers are never nested.
            if (inputConnection instanceof EmojiInputConnection) {
                return  inputConnection;
            } else {
                return new EmojiInputConnection(this.editText, inputConnection, editorInfo);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // Toggles only the watcher. The key listener and input connection wrappers stay in
            // place.
            watcher.setEnabled(enabled);
        }
    }


    /**
     * Default constructor.
     *
     * @param editText The {@link EditText} instance, cannot be {@code null}
     * @param expectInitializedEmoji when {@code false}, text is only processed once
     *                               EmojiCompat is configured
     */
    public EmojiEditTextHelper(@NonNull EditText editText, boolean expectInitializedEmoji) {
        // Fails with a NullPointerException for a null editText before anything is registered.
        Preconditions.checkNotNull(editText, "editText cannot be null");
        // expectInitializedEmoji goes to the watcher, where it decides whether processing waits
        // for EmojiCompat to be configured.
        helper = new EnabledEmojiHelper(editText, expectInitializedEmoji);
    }

    /**
     * Wraps the given key listener for emoji handling.
     */
    @Nullable
    public KeyListener wrapKeyListener(@Nullable KeyListener keyListener) {
        return helper.wrapKeyListener(keyListener);
    }

    /**
     * Wraps the given input connection for emoji handling; returns null for a null connection.
     */
    @Nullable
    public InputConnection wrapInputConnection(
            @Nullable InputConnection inputConnection,
            @NonNull EditorInfo editorInfo
    ) {
        // A null connection is handled here because the helper's parameter is non-null.
        if (inputConnection == null) return null;
        return helper.wrapInputConnection(inputConnection, editorInfo);
    }

    /**
     * Switch emojification state to on/off.
     *
     * @param enabled when {@code true} emojis are handled by EmojiCompat
     */
    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Assigned once in the constructor and never null afterwards.
     */
    final private EmojiHelperBase helper;

}
