/*
 * Provides a radio button that can tint itself from the theme's control, surface and on-surface
 * colors, or from a buttonTint attribute. The constructor wraps the context in the style's theme
 * overlay and applies any explicit buttonTint. It also records whether theme colors are wanted,
 * but applies them only later. onAttachedToWindow uses theme colors only when that flag is set and
 * no tint is present yet. The tint list is built lazily and cached per instance.
 */
package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;
import theme.attrs.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.fensara.biblia.R;

public class ThemedRadioButton extends AppCompatRadioButton {
    /**
     * The style used when neither the attribute nor the theme supplies one.
     */
    private static final int defaultStyle = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    /**
     * ColorStateList uses the first entry that matches, so each negated attr means "state off".
     * The index of each entry lines up with the colors array built below.
     */
    private static final int[][] checkedStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    /**
     * Cached after the first build, so theme colors read then stay in use for the instance's
     * lifetime.
     */
    private ColorStateList tintList;
    private boolean useThemeColors;

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] colors =
                    new int[ThemedRadioButton.checkedStates.length];
            // Each color layers a foreground over the surface at an alpha. Enabled and checked
            // uses the full activated color. Enabled and unchecked uses on-surface at 0.54. Both
            // disabled states use on-surface at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(ThemedRadioButton.checkedStates, colors);
        }

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A buttonTint from the constructor, or any tint set earlier, makes getButtonTintList
        // non-null, so the theme colors do not override it.
        if (useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors (boolean useMaterialThemeColors) {
        this.useThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null rather than restoring a previous one.
        ColorStateList themeColorsTintList = useMaterialThemeColors ? getMaterialThemeColorsTintList() : null;
        CompoundButtonCompat.setButtonTintList(this, themeColorsTintList);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay-wrapped context becomes getContext(), so the attributes below resolve
        // against the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);

        Context ctx = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(ctx, attrs, R.styleable.MaterialRadioButton, defStyleAttr, defaultStyle);

        // An explicit buttonTint is applied right away and wins over theme colors when the view
        // attaches.
        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(ctx, a, R.styleable.MaterialRadioButton_buttonTint));
        }

        // Only stored here; the theme tint is applied in onAttachedToWindow.
        useThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

        // Returns the TypedArray to the system after all reads; reading it after recycle is not
        // allowed.
        a.recycle();
    }
}
