package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/**
 * A helper class to enhance the {@link TextView} with emoji capabilities
 */
final public class EmojiTextViewHelper {

    /**
     * Implemented directly by FilterAndTransformHelper, and by BypassHelper, which wraps one.
     */
    abstract static class TextViewHelperBase {
        /**
         * Sets the current state to {Enabled, Disabled}.
         *
         * @param enabled  Use true when the current state is enabled
         */
        abstract void setEnabled(final boolean enabled);

        /**
         * Handles the TextView filters.
         *
         * @param filters is the array of filters which may include the input filters
         * @return the filters
         */
        abstract InputFilter[] processFilters(final InputFilter[] filters);

        /**
         * Updates the transformation method of the TextView when {@code enabled} is true.
         *
         * @param enabled Use true when the current state is enabled
         */
        abstract void refreshTransformation(final boolean enabled);
    }

    /**
     * Skips emoji processing while EmojiCompat is not configured.
     */
    private static class BypassHelper extends TextViewHelperBase {

        /**
         * isConfigured is checked on every call, so full behavior starts as soon as EmojiCompat is
         * configured.
         */
        private final FilterAndTransformHelper delegate;

        BypassHelper(final TextView textView) {
            delegate = new FilterAndTransformHelper(textView);
        }

        @SuppressWarnings("RestrictTo")
        private boolean shouldBypass() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        void setEnabled(boolean enabled) {
            // While unconfigured, only the flag is stored. Filters and transformation stay
            // untouched until a later call.
            if (shouldBypass()) {
                delegate.setEnabledQuietly(enabled);
            } else {
                delegate.setEnabled(enabled);
            }
        }

        @Override
        InputFilter[] processFilters(@NonNull InputFilter[] filters) {
            // Filters pass through unchanged while unconfigured.
            if (shouldBypass()) {
                return filters;
            }
            return delegate.processFilters(filters);
        }

        @Override
        void refreshTransformation(boolean enabled) {
            if (shouldBypass()) return;
            delegate.refreshTransformation(enabled);
        }
    }

    /**
     * Adds or removes the emoji filter, and wraps or unwraps the transformation method, according
     * to enabled. enabled starts true.
     */
    private static class FilterAndTransformHelper extends TextViewHelperBase {

        final private TextView textView;
        final private EmojiInputFilter emojiFilter;
        private boolean enabled;

        FilterAndTransformHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter instance per helper; addEmojiFilter looks for it by identity.
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        @NonNull
        private InputFilter[] addEmojiFilter(@NonNull InputFilter[] filters) {
            // Returns the same array when this helper's filter is already present, so repeated
            // calls add it only once.
            for (int i = 0, length = filters.length; i < length; i++) {
                if (filters[i] == emojiFilter) {
                    return filters;
                }
            }

            // Otherwise builds a copy with the filter appended last; for example, 2 filters become
            // 3, with the emoji filter at index 2. The input array is not modified.
            InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, filters.length);
            newArray[filters.length] = emojiFilter;
            return newArray;
        }

        @NonNull
        private SparseArray findEmojiFilters(@NonNull InputFilter[] filters) {
            final SparseArray indices = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                // Matches any EmojiInputFilter by type, including filters created by other
                // helpers.
                if (filter instanceof EmojiInputFilter) {
                    indices.put(i, filter);
                }
            }
            return indices;
        }

        @NonNull
        private InputFilter[] removeEmojiFilters(@NonNull InputFilter[] filters) {
            final SparseArray indices = findEmojiFilters(filters);
            if (indices.size() == 0) {
                return filters;
            }

            final int length = filters.length;
            final InputFilter[] result =
                    new InputFilter[filters.length - indices.size()];

            int newIndex = 0;
            for (int i = 0; i < length; i++) {
                if (indices.indexOfKey(i) >= 0) {
                    continue;
                }
                result[newIndex++] = filters[i];
            }

            return result;
        }

        /**
         * Unwraps one level, which is enough because wrapTransformation never nests wrappers.
         */
        private TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).getOriginalTransformationMethod();
            } else { // already unwrapped
                return transformationMethod;
            }
        }

        /**
         * Reapplies the view's current filters through processFilters, so the emoji filter follows
         * enabled.
         */
        private void applyFilters() {
            final InputFilter[] currentFilters = textView.getFilters();
            textView.setFilters(processFilters(currentFilters));
        }

        @SuppressWarnings("deprecation")
        private TransformationMethod wrapTransformation(
                @Nullable final TransformationMethod transformationMethod) {
            // An existing wrapper is kept as is. A password transformation is never wrapped, so
            // masked text is not emoji-processed.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            } else {
                // A null method is wrapped as well, since null matches neither check.
                return new EmojiTransformationMethod(transformationMethod);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // The flag is set first because both updates read it.
            this.enabled = enabled;
            updateTransformationMethod();
            applyFilters();
        }

        /**
         * Stores the flag only; used while EmojiCompat is unconfigured.
         */
        void setEnabledQuietly(final boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        InputFilter[] processFilters(@NonNull final InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        void refreshTransformation(final boolean enabled) {
            // The argument only gates the call; wrap versus unwrap follows the stored enabled
            // field. A false argument leaves the transformation untouched.
            if (enabled) {
                updateTransformationMethod();
            }
        }

        void updateTransformationMethod() {
            final TransformationMethod transformationMethod =
                    selectTransformation(textView.getTransformationMethod());
                textView.setTransformationMethod(transformationMethod);
        }

        @SuppressWarnings("deprecation")
        TransformationMethod selectTransformation(
                @Nullable final TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformation(transformationMethod);
            } else {
                return unwrapTransformation(transformationMethod);
            }
        }
    }

    /**
     * Chosen once in the constructor and never replaced.
     */
    final private TextViewHelperBase helper;

    /**
     * Default constructor.
     *
     * @param textView The {@link TextView} instance, cannot be {@code null}
     * @param expectInitializedEmoji when {@code false}, emoji processing is skipped while
     *                               EmojiCompat is not configured
     */
    public EmojiTextViewHelper(@NonNull final TextView textView,
            final boolean expectInitializedEmoji) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // false selects BypassHelper, which skips emoji work until EmojiCompat is configured.
        if (!expectInitializedEmoji) {
            helper = new BypassHelper(textView);
        } else {
            helper = new FilterAndTransformHelper(textView);
        }
    }

    /**
     * Returns the filters to set on the {@link TextView}.
     *
     * @return returns the given {@code filters} parameter without emoji filters if the emoji
     * state is disabled. Returns a new {@link InputFilter} array which includes given
     * {@code filters} parameter and an {@link EmojiInputFilter} instance if the emoji state is
     * enabled.
     *
     * @see TextView#getFilters()
     * @see TextView#setFilters(InputFilter[])
     */
    @NonNull
    public InputFilter[] wrapFilters(@NonNull final InputFilter[] filters) {
        return helper.processFilters(filters);
    }

    /**
     * Updates the {@link TextView} transformation method.
     *
     * @param enabled Use true when the current state is enabled
     */
    public void refreshTransformation(final boolean enabled) {
        helper.refreshTransformation(enabled);
    }




    /**
     * Switch emojification state of a {@link TextView} to on/off.
     *
     * @param enabled {@code true} enables the processing of emojis
     */
    public void setEnabled(final boolean enabled) {
        helper.setEnabled(enabled);
    }

}
