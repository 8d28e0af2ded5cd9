/*
 * Fills the view with rightColor and draws a triangle in leftColor over it, with its base on the
 * left edge and its tip near the right edge at half height. loadThemeColors sets the starting
 * colours from the theme, and the setters replace them and trigger a redraw.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fensara.biblia.R;

public class TriangleView extends View {
    Context context;
    int leftColor, rightColor, accentColor;
    Resources resources;

    public TriangleView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        loadThemeColors();
    }

    /**
     * Left gets tabBarColor and right the window background, each read from data. One TypedValue
     * is reused, so each value is copied out before the next resolve overwrites it.
     */
    public void loadThemeColors() {
        resources = context.getResources();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.tabBarColor, typedValue, true);
        int color = typedValue.data;
        context.getTheme().resolveAttribute
                (android.R.attr.windowBackground, typedValue, true);
        int colorTabs = typedValue.data ;
        leftColor = color;
        rightColor = colorTabs;
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        accentColor = typedValue.data;
    }

    public void setLeftColor(int color) {
        leftColor = color;
        invalidate();
    }

    public void setRightColor(int color) {
        rightColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(rightColor);
        // drawPaint covers the whole canvas, giving the right-colour background.
        canvas.drawPaint(paint);
        // The 10-pixel stroke with FILL_AND_STROKE spreads the triangle about 5 pixels past each
        // edge.
        paint.setStrokeWidth(10);
        paint.setColor(leftColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        Point point0 = new Point(0, 0);
        Point point1 = new Point(0, getHeight());
        // The tip stops 10 pixels short of the right edge; e.g. a 100×40 view gives corners (0,0),
        // (0,40) and (90,20).
        Point point2 = new Point(getWidth() - 10, getHeight() / 2);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The path starts at the origin, so this first segment is the left edge from (0,0) down to
        // (0,40).
        path.lineTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
        path.lineTo(point0.x, point0.y);
        path.close();
        canvas.drawPath(path, paint);

        // A second pass strokes only the two slanted edges as an open path, with no stroke back
        // along the left side.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(leftColor);
        Path mPath = new Path();
        mPath.moveTo(point1.x, point1.y);
        mPath.lineTo(point2.x, point2.y);
        mPath.lineTo(point0.x, point0.y);
        paint.setAntiAlias(true);
        canvas.drawPath(mPath, paint);
    }

}
