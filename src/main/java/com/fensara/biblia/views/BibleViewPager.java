package com.fensara.biblia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that allows disabling user interaction
 */
public class BibleViewPager extends ViewPager {
    private boolean swipingEnabled = true;

    public BibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled this returns false without calling super, so the pager neither
        // intercepts nor pages and children still get their touches; the flag is read on every
        // event, so changes apply on the next touch.
        return swipingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipingEnabled && super.onTouchEvent(ev);
    }

    public void setSwipingEnabled(boolean enabled) {
        swipingEnabled = enabled;
    }

}
