// Stand-in for the item click callback of the swipe-to-dismiss library behind swipe.*, which no registry
// here serves.
package swipe;

import android.view.View;

public interface OnItemClickListener {

    /**
     * A tap on the row at position; view is the view tapped, as SwipeableItemClickListener picks it.
     */
    void onItemClick(View view, int position);
}
