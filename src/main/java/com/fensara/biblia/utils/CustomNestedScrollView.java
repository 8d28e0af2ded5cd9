/*
 * Scroll container that scrolls normally under one finger but hands any multi-finger gesture to an
 * optional ScaleGestureDetector, so a pinch inside it can scale content without scrolling it.
 */
package com.fensara.biblia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.widget.NestedScrollView;

public final class CustomNestedScrollView extends NestedScrollView {
    private ScaleGestureDetector gestureDetector;

    public CustomNestedScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * May be called at any time; while it is null, multi-touch events are still consumed but
     * nothing reacts to them.
     */
    public final void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.gestureDetector = scaleGestureDetector;
    }

    @Override // android.view.View, androidx.core.widget.NestedScrollView
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With two or more pointers super is skipped, so no scrolling happens, and returning true
        // keeps the rest of the gesture coming here.
        if (motionEvent.getPointerCount() <= 1) {
            return super.onTouchEvent(motionEvent);
        } else {
            // multi-touch goes to the scale detector instead of scrolling
            requestDisallowInterceptTouchEvent(true);
            if (this.gestureDetector != null) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            return true;
        }
    }

    public CustomNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
