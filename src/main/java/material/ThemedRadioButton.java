package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.c_2;

import com.google.android.material.internal.A_2;

import color.ThemeColors;
import resources.StyledResources;
import theme.ThemeWrapper;
import app.resources2.AppAttrs;
import app.resources2.AppIntegers;
import app.resources2.AttrIds;

public class ThemedRadioButton extends AppCompatRadioButton {
    private static final int defaultStyle = AppIntegers.radioButtonDefaultStyle;

    /**
     * The row order is fixed: the colors array built below is indexed to match these rows one for
     * one.
     */
    private static final int[][] checkedStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    private ColorStateList tintList;
    private boolean useThemeColors;

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, AppAttrs.radioButtonStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The tint list is built once and cached, so theme colours are read only on first use.
        if (tintList == null) {
            int colorControlActivated = ThemeColors.resolveColor(this, AppAttrs.colorControlActivated);
            int colorOnSurface = ThemeColors.resolveColor(this, AppAttrs.colorOnSurface);
            int colorSurface = ThemeColors.resolveColor(this, AppAttrs.colorSurface);

            int[] colors =
                    new int[ThemedRadioButton.checkedStates.length];
            // Enabled and checked uses the full activated colour; the other states blend
            // on-surface colour over the surface at 54% or 38% opacity.
            colors[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1f);
            colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(ThemedRadioButton.checkedStates, colors);
        }

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies theme colours on attach only when the flag is set and no tint is already
        // present, so an explicit tint is kept.
        if (useThemeColors && c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors (boolean useMaterialThemeColors) {
        this.useThemeColors = useMaterialThemeColors;
        // Turning the feature off passes null, which clears the tint.
        ColorStateList themeColorsTintList = useMaterialThemeColors ? getMaterialThemeColorsTintList() : null;
        c_2.d(this, themeColorsTintList);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before super is called, so the default style applies during base
        // class construction.
        super(ThemeWrapper.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);

        Context ctx = getContext();

        TypedArray a = A_2.i(ctx, attrs, AttrIds.radioButtonAttrs, defStyleAttr, defaultStyle);

        // An explicit tint attribute is applied at once; useThemeColors is only read here and acts
        // when the view is attached.
        if (a.hasValue(AttrIds.radioButtonTint)) {
            c_2.d(this, StyledResources.getColorStateList(ctx, a, AttrIds.radioButtonTint));
        }

        useThemeColors = a.getBoolean(AttrIds.radioButtonUseThemeColors, false);

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }
}
