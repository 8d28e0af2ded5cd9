/*
 * Two-page tab bar that recolors itself as a BibleViewPager changes page. setViewPager stores the
 * pager and registers a page listener. selectFirstPage and enableSwipeAndNextOnClick then drive
 * that pager, so they need setViewPager to run first. applyThemeColors caches the Resources that
 * the page listener reads, so it must run before any page is selected.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivityBase;

public abstract class ViewPagerTabBar extends LinearLayout {

    TextView tabBar;

    TriangleView indicator;

    TextView nextTabLabel;
    BibleViewPager pager;

    Context context;

    Resources resources;


    public ViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void selectFirstPage() {
        pager.setCurrentItem(0);
    }

    public void enableSwipeAndNextOnClick() {
        pager.setSwipingEnabled(true);
        nextTabLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always jumps to page 1, the second page. Tapping it while already on
                // page 1 changes nothing.
                pager.setCurrentItem(1);
            }
        });
    }

    public void applyThemeColors() {
        resources = context.getResources();
        TypedValue temVal = new TypedValue();
        int leftColor;
        // Passing true resolves references, so data holds the final color int of the theme's
        // tabBarColor. That color becomes the triangle's left side.
        context.getTheme().resolveAttribute(R.attr.tabBarColor, temVal, true);
        leftColor =temVal.data;
        indicator.setLeftColor(leftColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setViewPager(BibleViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress is only logged, and only when the debug flag is on.
                if (MainActivityBase.DEBUG) {
                    Log.d("JRE", position + "::" + positionOffset + "::" + positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                TypedValue temVal = new TypedValue();
                int colorPrimary;
                int primaryLightColor;
                // Each resolve overwrites the same TypedValue, so data is read right after the
                // colorPrimary and colorPrimaryLight calls to keep those two colors apart.
                context.getTheme().resolveAttribute(R.attr.colorPrimary, temVal, true);
                colorPrimary = temVal.data;
                context.getTheme().resolveAttribute(android.R.attr.windowBackground, temVal, true);
                context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, temVal, true);
                context.getTheme().resolveAttribute(R.attr.colorPrimaryLight, temVal, true);
                primaryLightColor =temVal.data;

                // Page 0 uses the primary color for the bar and the left triangle, with the light
                // color on the right and behind the label. Page 1 swaps the two. Any other
                // position leaves the colors unchanged.
                switch (position) {
                    case 0:
                        tabBar.setBackgroundColor(colorPrimary);
                        indicator.setLeftColor(colorPrimary);
                        indicator.setRightColor(primaryLightColor);
                        nextTabLabel.setTextColor(resources.getColor(R.color.white));
                        nextTabLabel.setBackgroundColor(primaryLightColor);
                        break;
                    case 1:
                        tabBar.setBackgroundColor(primaryLightColor);
                        indicator.setLeftColor(primaryLightColor);
                        indicator.setRightColor(colorPrimary);
                        nextTabLabel.setTextColor(resources.getColor(R.color.white));
                        nextTabLabel.setBackgroundColor(colorPrimary);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
