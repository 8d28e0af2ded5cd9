// Stand-in for the tap listener of the swipe-to-dismiss library behind swipe.*, which no registry here
// serves. It reports a tap on a RecyclerView row together with the view tapped: the innermost clickable
// view under the tap, else the row's visible child under it (its content or, while the row waits for
// undo, its undo strip), else the row itself.
package swipe;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;

    private final GestureDetector gestureDetector;

    private final Rect hitRect = new Rect();

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (!gestureDetector.onTouchEvent(e)) return false;
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) return false;
        int position = recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) return false;
        float x = e.getX() - row.getLeft() - row.getTranslationX();
        float y = e.getY() - row.getTop() - row.getTranslationY();
        View tapped = findClickable(row, x, y);
        if (tapped == null) tapped = childUnder(row, x, y);
        listener.onItemClick(tapped != null ? tapped : row, position);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * The innermost clickable view inside view under (x, y), given in view's coordinates, or null.
     */
    private View findClickable(View view, float x, float y) {
        View child = childUnder(view, x, y);
        if (child == null) return null;
        View inner = findClickable(child, x - child.getLeft() - child.getTranslationX(), y - child.getTop() - child.getTranslationY());
        if (inner != null) return inner;
        return child.isClickable() ? child : null;
    }

    /**
     * The topmost visible child of view under (x, y), given in view's coordinates, or null.
     */
    private View childUnder(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            child.getHitRect(hitRect);
            if (hitRect.contains((int) x, (int) y)) return child;
        }
        return null;
    }
}
