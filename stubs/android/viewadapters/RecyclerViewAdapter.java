// Stand-in for the RecyclerView adapter of the swipe-to-dismiss library behind swipe.* and viewadapters.*,
// which no registry here serves: it gives SwipeDismissTouchListener the rows of a RecyclerView.
package viewadapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAdapter {

    private final RecyclerView recyclerView;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The row under a point given in the list's own coordinates, or null.
     */
    public View findRowAt(float x, float y) {
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * The adapter position of a row, or RecyclerView.NO_POSITION when the row stands for no item now.
     */
    public int getPosition(View row) {
        return recyclerView.getChildAdapterPosition(row);
    }
}
