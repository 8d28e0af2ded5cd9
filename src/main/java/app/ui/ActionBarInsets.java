/*
 * Exposes, through a single Companion instance, a helper that sets the theme's action bar height
 * as top padding on newer Android versions while keeping the other paddings.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public abstract class ActionBarInsets {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        // On API 35+ the view's top padding is set to the theme's action bar height
        public final void apply(Activity activity, View view) {
            if (Build.VERSION.SDK_INT >= 35) {
                TypedValue typedValue = new TypedValue();
                if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                    // The dimension is converted to pixels using the display density, so 56dp at
                    // density 2.0 gives 112 pixels. If the attribute does not resolve, the view is
                    // left untouched.
                    int complexToDimensionPixelSize = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
                    view.setPadding(view.getPaddingLeft(), complexToDimensionPixelSize, view.getPaddingRight(), view.getPaddingBottom());
                }
            }
        }
    }
}
