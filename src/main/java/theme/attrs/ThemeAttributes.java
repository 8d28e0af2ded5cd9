/*
 * Static helpers that resolve theme attributes from a Context's theme into TypedValues or plain
 * values. Optional lookups return a default when the attribute is missing or has the wrong type.
 * Required lookups throw IllegalArgumentException naming the component and the attribute.
 */
package theme.attrs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttributes {

    public static TypedValue resolveTypedValue(Context context, int attrId) {
        TypedValue tv = new TypedValue();
        // Passing true follows resource references to the final value; null signals that the theme
        // does not define the attribute.
        boolean resolved = context.getTheme().resolveAttribute(attrId, tv, true);
        return resolved ? tv : null;
    }

    public static boolean getBoolean(Context context, int attrId, boolean defValue) {
        TypedValue tv = resolveTypedValue(context, attrId);
        boolean value = defValue;
        // Any other value type, or a missing attribute, leaves defValue unchanged.
        if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) {
            value = tv.data != 0;
        }
        return value;
    }

    public static int getInt(Context context, int attrId, int defValue) {
        TypedValue tv = resolveTypedValue(context, attrId);
        int value = defValue;
        // Only decimal integers are accepted; for example, a value stored as TYPE_INT_HEX falls
        // back to defValue.
        if (tv != null && tv.type == TypedValue.TYPE_INT_DEC) {
            value = tv.data;
        }
        return value;
    }

    /**
     * Returns the raw data of whatever type was resolved, without the type check that getInt does.
     */
    public static int getRequiredInt(Context context, int attrId, String componentName) {
        TypedValue tv = resolveRequiredTypedValue(context, attrId, componentName);
        return tv.data;
    }

    public static TypedValue resolveRequiredTypedValue(
            Context context, int attrId, String componentName) {
        TypedValue tv = resolveTypedValue(context, attrId);
        if (tv == null) {
            String message =
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme. You "
                                    + "can either set the attribute in your theme or update your theme to inherit from "
                                             + "Theme.MaterialComponents (or a descendant).",
                            componentName, context.getResources().getResourceName(attrId));
            throw new IllegalArgumentException(message);
        }
        return tv;
    }

    public static TypedValue resolveViewTypedValue(View view, int attrId) {
        // The view's class canonical name serves as the component name; for an anonymous or local
        // class this is null, and the message then shows null.
        return resolveRequiredTypedValue(view.getContext(), attrId, view.getClass().getCanonicalName());
    }
}
