package app.graphics;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    /**
     * Wraps Canvas.saveLayerAlpha so callers pass bounds and alpha without picking an overload
     * themselves.
     */
    public static int saveLayerAlphaCompat(Canvas canvas, float f, float f2, float f3, float f4, int i) {
        // Above API 21 the overload without flags is used; on 21 and below the flags argument 31
        // is passed explicitly.
        return Build.VERSION.SDK_INT > 21 ? canvas.saveLayerAlpha(f, f2, f3, f4, i) : canvas.saveLayerAlpha(f, f2, f3, f4, i, 31);
    }
}
