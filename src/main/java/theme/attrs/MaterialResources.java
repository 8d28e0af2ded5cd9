/*
 * Static helpers that read styled attributes and resolve them to colors, dimensions, drawables and
 * text appearances. Colors and drawables are first loaded through AppCompatResources by resource
 * id, and the TypedArray's own reader is the fallback. Dimensions that point to a theme attribute
 * are resolved against the context's theme. Two methods also compare the configured font scale
 * against fixed thresholds.
 */
package theme.attrs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.resources.TextAppearance;

/**
 * Helpers for reading colors, dimensions, drawables and text appearances from styled attributes.
 */
public abstract class MaterialResources {

    /**
     * Both thresholds are inclusive: a fontScale of exactly 1.3 counts as large, and 2.0 counts as
     * both large and extra large.
     */
    private static final float FONT_SCALE_1_3 = 1.3f;
    private static final float FONT_SCALE_2_0 = 2.0f;

    /**
     * Returns the AppCompat-loaded list when the attribute names a resource. It falls back to the
     * TypedArray's own reader for inline colors, a missing value or a null AppCompat result.
     */
    public static ColorStateList getColorStateList(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, Resources.ID_NULL);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same resolution order as getColorStateList, but reads from a TintTypedArray.
     */
    public static ColorStateList getColorStateListFromCompat(
            Context context, TintTypedArray styledAttributes, int index) {
        if (styledAttributes.hasValue(index)) {
            int resourceId = styledAttributes.getResourceId(index, Resources.ID_NULL);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return styledAttributes.getColorStateList(index);
    }

    /**
     * Reads a dimension, resolving it through the theme when the attribute refers to another one.
     */
    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // TYPE_ATTRIBUTE means the entry is a reference to a theme attribute, and value.data holds
        // that attribute's id, which is then looked up in the current theme.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray attribute = context.getTheme().obtainStyledAttributes(new int[] {value.data});
            // Index 0 because the single-element array requests only that one attribute;
            // defaultValue applies if the theme does not define it.
            int dimension = attribute.getDimensionPixelSize(0, defaultValue);
            // Recycled before returning so the TypedArray goes back to the system pool.
            attribute.recycle();
            return dimension;
        } else {
            return attributes.getDimensionPixelSize(index, defaultValue);
        }
    }

    /**
     * Same order as the color helpers: a drawable resource loaded through AppCompatResources
     * first, otherwise the TypedArray's own drawable, which may be null.
     */
    public static Drawable getDrawable(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, Resources.ID_NULL);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Returns the primary index if it has a value, otherwise the secondary index.
     */
    static int getAttrIndex(
            TypedArray attributes, int primaryIndex, int secondaryIndex) {
        // For example, if primaryIndex 2 is unset and secondaryIndex 5 is given, 5 is returned
        // without checking whether index 5 itself has a value.
        return attributes.hasValue(primaryIndex) ? primaryIndex : secondaryIndex;
    }

    /**
     * Returns the text appearance referenced at the given index, or null if there is none.
     */
    public static TextAppearance getTextAppearance(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            // A value that is not a resource reference yields 0 here, so the method returns null.
            int textAppearanceId = attributes.getResourceId(index, 0);
            if (textAppearanceId != 0) {
                return new TextAppearance(context, textAppearanceId);
            }
        }
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        // With fontScale 1.5 this returns true while isExtraLargeFontScale returns false.
        return context.getResources().getConfiguration().fontScale >= FONT_SCALE_1_3;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= FONT_SCALE_2_0;
    }
}
