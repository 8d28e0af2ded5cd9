// Stand-in for the swipe-to-dismiss-with-undo library behind swipe.*, which no registry here serves.
// Set as the touch listener of a RecyclerView: a row follows a horizontal swipe, and one swiped far or
// fast enough is dismissed. With auto dismiss off, a dismissed row first waits with its undo strip shown
// until the dismissal is committed (processPendingDismisses, the dismiss delay, a scroll or the next
// swipe) or undone (undoPendingDismiss).
// Row layout: a row that offers undo is a ViewGroup whose first child holds the content and whose second
// child is the undo strip, gone until the row is swiped away. Rows must not be clickable themselves, or
// their touches never reach this listener.
package swipe;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewadapters.RecyclerViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Where a swipe starts: FROM_LEFT moves the row to the right, FROM_RIGHT to the left.
     */
    public enum SwipeDirection {
        FROM_LEFT, FROM_RIGHT
    }

    public interface DismissCallbacks<T> {

        /**
         * Whether the item at position may be swiped away in this direction.
         */
        boolean canDismiss(int position, SwipeDirection direction);

        /**
         * The item was swiped away and waits for undo or commit (auto dismiss off only).
         */
        void onPendingDismiss(T view, int position, SwipeDirection direction);

        /**
         * The dismissal is final: the item is to be removed from the adapter.
         */
        void onDismiss(T view, int position, SwipeDirection direction);
    }

    private final RecyclerViewAdapter view;

    private final DismissCallbacks<RecyclerViewAdapter> callbacks;

    private final int slop;

    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private final long animationTime;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable commitPending = this::processPendingDismisses;

    /** Rows whose item was dismissed; each is put back in shape when the list recycles it. */
    private final Set<View> dismissedRows = new HashSet<>();

    private long dismissDelay = -1;

    private int swipeThreshold = 50;

    private boolean autoDismiss = true;

    private boolean paused;

    private float downX;

    private float downY;

    private View downRow;

    private int downPosition;

    private VelocityTracker velocityTracker;

    private boolean swiping;

    private int swipingSlop;

    private View pendingRow;

    private SwipeDirection pendingDirection;

    public SwipeDismissTouchListener(RecyclerViewAdapter view, DismissCallbacks<RecyclerViewAdapter> callbacks) {
        this.view = view;
        this.callbacks = callbacks;
        RecyclerView recyclerView = view.getRecyclerView();
        ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        slop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = recyclerView.getResources().getInteger(android.R.integer.config_shortAnimTime);
        recyclerView.addRecyclerListener(holder -> {
            if (dismissedRows.remove(holder.itemView)) restore(holder.itemView);
        });
    }

    /**
     * Time in ms after which a pending dismissal is committed; negative: none (the default).
     */
    public void setDismissDelay(long dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    /**
     * How far a row must be swiped to be dismissed without a fling, in percent of its width (default 50).
     */
    public void setSwipeThreshold(int swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /**
     * True (the default): a swiped row is dismissed at once. False: it waits for undo or commit.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * A listener for the same RecyclerView: swipes pause while the list scrolls, and a scroll commits the
     * pending dismissal.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                paused = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) processPendingDismisses();
            }
        };
    }

    /**
     * Commits the pending dismissal, if any: its item gets onDismiss.
     */
    public void processPendingDismisses() {
        handler.removeCallbacks(commitPending);
        if (pendingRow == null) return;
        View row = pendingRow;
        pendingRow = null;
        int position = view.getPosition(row);
        if (position == RecyclerView.NO_POSITION) restore(row);
        else dismiss(row, position, pendingDirection);
    }

    /**
     * Brings the pending row back, if any; its item stays.
     */
    public void undoPendingDismiss() {
        handler.removeCallbacks(commitPending);
        if (pendingRow == null) return;
        View row = pendingRow;
        pendingRow = null;
        View undoStrip = undoStrip(row);
        if (undoStrip != null) undoStrip.setVisibility(View.GONE);
        movingPart(row).animate().translationX(0).alpha(1).setDuration(animationTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paused) return false;
                View row = view.findRowAt(e.getX(), e.getY());
                if (row == null || row == pendingRow || view.getPosition(row) == RecyclerView.NO_POSITION) return false;
                downRow = row;
                downX = e.getRawX();
                downY = e.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(e);
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null || paused) return false;
                velocityTracker.addMovement(e);
                float deltaX = e.getRawX() - downX;
                float deltaY = e.getRawY() - downY;
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    if (!startSwipe(v, e, deltaX)) return false;
                }
                if (!swiping) return false;
                float offset = deltaX - swipingSlop;
                if (!callbacks.canDismiss(downPosition, direction(offset))) offset = 0;
                View moving = movingPart(downRow);
                moving.setTranslationX(offset);
                moving.setAlpha(Math.max(0f, 1f - Math.abs(offset) / downRow.getWidth()));
                return true;

            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) return false;
                boolean wasSwiping = swiping;
                if (swiping) {
                    velocityTracker.addMovement(e);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    float translation = movingPart(downRow).getTranslationX();
                    boolean far = Math.abs(translation) > downRow.getWidth() * swipeThreshold / 100f;
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityY) < Math.abs(velocityX)
                            && (velocityX > 0) == (translation > 0);
                    if (translation != 0 && (far || fling)) swipeAway(downRow, direction(translation));
                    else swipeBack(downRow);
                }
                endTouch();
                return wasSwiping;

            case MotionEvent.ACTION_CANCEL:
                if (swiping) swipeBack(downRow);
                endTouch();
                return false;

            default:
                return false;
        }
    }

    /**
     * Starts following the finger: commits any pending dismissal first and takes the gesture from the
     * list's own scrolling and from its parents. False if the touched row stands for no item any more.
     */
    private boolean startSwipe(View list, MotionEvent e, float deltaX) {
        processPendingDismisses();
        downPosition = view.getPosition(downRow);
        if (downPosition == RecyclerView.NO_POSITION) {
            endTouch();
            return false;
        }
        swiping = true;
        swipingSlop = deltaX > 0 ? slop : -slop;
        if (list.getParent() != null) list.getParent().requestDisallowInterceptTouchEvent(true);
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        list.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void endTouch() {
        if (velocityTracker != null) velocityTracker.recycle();
        velocityTracker = null;
        swiping = false;
        downRow = null;
    }

    private void swipeAway(final View row, final SwipeDirection direction) {
        float target = direction == SwipeDirection.FROM_LEFT ? row.getWidth() : -row.getWidth();
        movingPart(row).animate().translationX(target).alpha(0).setDuration(animationTime)
                .withEndAction(() -> swipedAway(row, direction));
    }

    private void swipeBack(View row) {
        movingPart(row).animate().translationX(0).alpha(1).setDuration(animationTime);
    }

    private void swipedAway(View row, SwipeDirection direction) {
        if (!autoDismiss) processPendingDismisses();
        int position = view.getPosition(row);
        if (position == RecyclerView.NO_POSITION) {
            restore(row);
        } else if (autoDismiss) {
            dismiss(row, position, direction);
        } else {
            pendingRow = row;
            pendingDirection = direction;
            View undoStrip = undoStrip(row);
            if (undoStrip != null) undoStrip.setVisibility(View.VISIBLE);
            callbacks.onPendingDismiss(view, position, direction);
            if (dismissDelay >= 0) handler.postDelayed(commitPending, dismissDelay);
        }
    }

    private void dismiss(View row, int position, SwipeDirection direction) {
        dismissedRows.add(row);
        callbacks.onDismiss(view, position, direction);
    }

    /**
     * Puts a row back in shape at once: content in place and visible, undo strip gone.
     */
    private void restore(View row) {
        View moving = movingPart(row);
        moving.animate().cancel();
        moving.setTranslationX(0);
        moving.setAlpha(1);
        View undoStrip = undoStrip(row);
        if (undoStrip != null) undoStrip.setVisibility(View.GONE);
    }

    private static SwipeDirection direction(float offset) {
        return offset > 0 ? SwipeDirection.FROM_LEFT : SwipeDirection.FROM_RIGHT;
    }

    /**
     * The undo strip of a row (its second child) when dismissals wait for undo, else null.
     */
    private View undoStrip(View row) {
        if (autoDismiss || !(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) return null;
        return ((ViewGroup) row).getChildAt(1);
    }

    /**
     * The part of a row that follows the swipe: its content when it has an undo strip, else the whole row.
     */
    private View movingPart(View row) {
        return undoStrip(row) != null ? ((ViewGroup) row).getChildAt(0) : row;
    }
}
