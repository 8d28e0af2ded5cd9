/*
 * Turns a pinch gesture into discrete font-size steps on a listener. Each onScale compares the
 * current two-finger span with a stored starting span. Once the Euclidean distance between them
 * exceeds the threshold, it calls increase when both axes grew and decrease when both shrank. It
 * then logs the step and clears the starting span, so the next step measures afresh. onScaleEnd
 * makes the next gesture take its starting span from its own first event.
 */
package app.util;

import android.util.Log;
import android.view.ScaleGestureDetector;

import listeners.FontSizeChangeListener;

public final class FontSizeScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final FontSizeChangeListener listener;
    private float previousSpanX;
    private float previousSpanY;
    private float currentSpanX;
    private float currentSpanY;
    private float spanDistance;
    private final String tag;
    private final float threshold;
    private boolean spanReset;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (spanReset) {
            spanReset = false;
            // First event after a finished gesture: start from the current span.
            previousSpanX = detector.getCurrentSpanX();
            previousSpanY = detector.getCurrentSpanY();
        } else {
            // A zeroed start, after a step or at construction, is refilled from the detector's
            // previous span rather than the current one.
            if (0.0F == previousSpanX) {
                previousSpanX = detector.getPreviousSpanX();
            }

            if (0.0F == previousSpanY) {
                previousSpanY = detector.getPreviousSpanY();
            }
        }

        currentSpanX = detector.getCurrentSpanX();
        currentSpanY = detector.getCurrentSpanY();
        spanDistance = computeDistance();

        // Example: start (100, 100) and current (300, 250) give sqrt(200² + 150²) = 250, which is
        // above 200, so the size increases. Mixed directions, where one axis grows and the other
        // shrinks, pass the distance test and change nothing, but still reset the start.
        if (spanDistance > this.threshold) {
            if (currentSpanX > this.previousSpanX && currentSpanY > this.previousSpanY) {
                this.listener.increaseFontSize();
            } else if (currentSpanX < this.previousSpanX && currentSpanY < this.previousSpanY) {
                this.listener.decreaseFontSize();
            }

            this.logScale();
            // Reset spans only when the font size is changed.
            this.resetSpans();
        }

        return true;
    }

    private float computeDistance() {
        float differenceSpanX = this.currentSpanX - this.previousSpanX;
        float differenceSpanY = this.currentSpanY - this.previousSpanY;
        return (float) Math.sqrt(
                differenceSpanX * differenceSpanX + differenceSpanY * differenceSpanY);
    }

    private void resetSpans() {
        this.previousSpanX = 0.0F;
        this.previousSpanY = 0.0F;
    }

    private void logScale() {
        // Runs before resetSpans, so the logged previous span is the one the decision used. Any
        // step that is not shrinking on both axes is logged as Increasing.
        boolean shrink = this.isShrinking(this.previousSpanX, this.currentSpanX, this.previousSpanY, this.currentSpanY);
        String action = shrink ? "Decreasing" : "Increasing";

        Log.d(
                this.tag,
                action + " font size. Previous pinch point: (" + this.previousSpanX + ", " + this.previousSpanY
                        + "), current pinch point: (" + this.currentSpanX + ", " + this.currentSpanY
                        + "), distance: " + this.spanDistance + "."
        );
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.spanReset = true;
        super.onScaleEnd(detector);
    }

    private boolean isShrinking(float previousX, float currentX, float previousY, float currentY) {
        return currentX < previousX && currentY < previousY;
    }

    public FontSizeScaleListener(FontSizeChangeListener fontSizeChangeListener) {
        super();
        this.listener = fontSizeChangeListener;
        this.tag = FontSizeScaleListener.class.getSimpleName();
        // Span distance, in pixels, that a pinch must cover before a size step fires.
        this.threshold = 200.0F;
    }
}
