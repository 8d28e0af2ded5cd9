package app.theme.color;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.fensara.biblia.R;
import com.google.android.material.color.MaterialColors;
import theme.attrs.ThemeAttributes;

/**
 * Shifts colors toward the theme text and tint colors by an amount that grows with font size.
 * Through maybeAdjustColor, only accent-colored values change.
 */
public class ColorAdjuster {

    private final boolean enabled;
    private final int textColor;
    private final int tintColor;
    private final int accentColor;
    private final float density;

    public ColorAdjuster(Context context) {
        this(
                ThemeAttributes.getBoolean(context, R.attr.colorAdjustEnabled, false),
                MaterialColors.getColor(context, R.attr.textColorAttr, Color.TRANSPARENT),
                MaterialColors.getColor(context, R.attr.tintColorAttr, Color.TRANSPARENT),
                MaterialColors.getColor(context, R.attr.accentColorAttr, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density);
    }

    public ColorAdjuster(
            boolean enabled,
            int textColor,
            int tintColor,
            int accentColor,
            float density) {
        this.enabled = enabled;
        this.textColor = textColor;
        this.tintColor = tintColor;
        this.accentColor = accentColor;
        this.density = density;
    }

    private boolean matchesAccent(int value) {
        // Compares with the input's alpha forced to opaque, so a translucent accent-colored value
        // still matches. accentColor keeps its own alpha in the comparison.
        int color = ColorUtils.setAlphaComponent(value, 0xFF);
        return color == accentColor;
    }

    /**
     * Alpha of the tint overlay: 255 * 0.02 = 5.1, rounded to 5.
     */
    private static final int CHANNEL_SHIFT = (int) Math.round(255 * 0.02);


    /**
     * Returns a scale value in the range 0..1 computed from the real font size.
     */
    public float computeScale(float realFontSize) {
        // A non-positive density or font size gives scale 0, which also skips the tint step.
        if (density <= 0f || realFontSize <= 0f) return 0f;
        float ratio = realFontSize / density;
        // Worked example: 32 px at density 2 gives ratio 16 and log1p(16) ≈ 2.833, so (2 + 12.75)
        // / 100 ≈ 0.147. Ratio 0 gives 0.02.
        float scale = (2f + 4.5f * (float) Math.log1p(ratio)) / 100f;
        return Math.min(scale, 1f);
    }

    /**
     * Compute adjusted color for a given raw color and font size.
     * @param rawColor raw color including alpha
     * @param realFontSize font size
     * @return adjusted color
     */
    public @ColorInt int adjustColor(@ColorInt int rawColor, float realFontSize) {
        float scale = computeScale(realFontSize);
        int rawAlpha = Color.alpha(rawColor);

        // Alpha is forced to 255 for blending and restored at the end, so the result keeps the
        // input's transparency.
        int adjusted = rawColor;

        // blend with textColor
        adjusted = MaterialColors.layer(ColorUtils.setAlphaComponent(adjusted, 255), textColor, scale);

        // blend with tintColor in rgb space using alpha = round(255*0.02)
        if (scale > 0f && tintColor != 0) {
            int overlayTint = ColorUtils.setAlphaComponent(tintColor, CHANNEL_SHIFT);
            adjusted = MaterialColors.layer(adjusted, overlayTint);
        }

        // reapply original alpha
        adjusted = ColorUtils.setAlphaComponent(adjusted, rawAlpha);
        return adjusted;
    }

    /**
     * Wrapper that only adjusts if enabled and color matches accent.
     */
    public @ColorInt int maybeAdjustColor(@ColorInt int rawColor, float realFontSize) {
        // Returns rawColor unchanged when disabled or when the value is not the accent.
        if (!enabled || !matchesAccent(rawColor)) return rawColor;
        return adjustColor(rawColor, realFontSize);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
