/*
 * Shows saved favourite verses in a vertical list with swipe-to-delete and opens a tapped passage
 * in a chapter fragment. loadContent pulls all verses from chapterService into the adapter and
 * attaches a linear layout. It then installs one SwipeDismissTouchListener that serves as touch
 * listener, as the source of the scroll listener and as the target of the undo clicks. A click on
 * the undo view calls processPendingDismisses, a click on the undo button calls
 * undoPendingDismiss, and onDismiss removes the verse at the dismissed position. Any other row
 * click needs a network connection and otherwise shows a warning dialog.
 */
package ui.favorites;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FavouriteVersesBaseAdapter;
import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.FavouriteVersesManager;
import fragments.BaseFragment;
import fragments.InjectedChapterFragment;
import swipe.OnItemClickListener;
import swipe.SwipeDismissTouchListener;
import swipe.SwipeableItemClickListener;
import app.util.NetworkUtils;
import viewadapters.RecyclerViewAdapter;

import java.sql.SQLException;
import java.util.List;

public class ChapterListFragment extends BaseFragment {
    List chapters;
    RecyclerView recyclerView;

    FavouriteVersesBaseAdapter adapter;

    FavouriteVersesManager chapterService;

    DialogHelper dialogs;

    /**
     * Expects chapterService, adapter and recyclerView to be set already, which a subclass does,
     * and nothing here checks them for null.
     */
    public void loadContent() {
        chapters = chapterService.getAllVerses();

        adapter.setVerses(chapters);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        final SwipeDismissTouchListener itemTouchHelper = new SwipeDismissTouchListener(
                new RecyclerViewAdapter(recyclerView), new SwipeDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
            @Override
            public boolean canDismiss(int position, SwipeDismissTouchListener.SwipeDirection direction) {
                // Only swipes that start from the left can dismiss a row, and swipes from the
                // other side are refused.
                return direction == SwipeDismissTouchListener.SwipeDirection.FROM_LEFT;
            }

            @Override
            public void onPendingDismiss(RecyclerViewAdapter view, int position, SwipeDismissTouchListener.SwipeDirection direction) {
            }

            @Override
            public void onDismiss(RecyclerViewAdapter view, int position, SwipeDismissTouchListener.SwipeDirection direction) {
                try {
                    // removeVerse declares no checked exception; this keeps the SQLException handler valid
                    if (false) {
                        throw (SQLException) null;
                    }
                    // position is the adapter position of the dismissed row, so it indexes the
                    // adapter's verse list.
                    adapter.removeVerse(position);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        itemTouchHelper.setDismissDelay(1500L);
        itemTouchHelper.setSwipeThreshold(50);
        // Auto-dismiss is turned off, and the delay and threshold are handed to the listener as
        // given, so resolving pending rows is tied to the undo clicks handled below.
        itemTouchHelper.setAutoDismiss(false);
        recyclerView.setOnTouchListener(itemTouchHelper);
        // The scroll listener comes from the same touch listener, so scrolling and swiping share
        // one state.
        recyclerView.addOnScrollListener(itemTouchHelper.makeScrollListener());
        recyclerView.addOnItemTouchListener(new SwipeableItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(final View child, final int position) {
                // The undo views are matched by the clicked child's id before the row click is
                // handled, so taps on them never open a chapter.
                if (child.getId() == R.id.undo) {
                    itemTouchHelper.processPendingDismisses();
                } else if (child.getId() == R.id.undo_button) {
                    itemTouchHelper.undoPendingDismiss();
                } else {
                    // Only online clicks open the chapter, and for a stored range of 0 to 4 the
                    // builder receives verse "1" and verseTo "5", flagged as opened from a link
                    // under the tag chapter_fragment.
                    if (!NetworkUtils.isOnline(child.getContext())) {
                        final FragmentActivity activity = getActivity();
                        // The dialog needs a live activity for its strings and window, so it is
                        // skipped when the fragment is detached or the activity is finishing, and
                        // the click stops here either way.
                        if (activity != null && !activity.isFinishing())
                            dialogs.createTitledMessageDialog(activity.getString(R.string.advertance), activity.getString(R.string.network_required)).show();
                        return;
                    }
                    // Verse bounds are passed to the chapter builder as verse numbers, one above the
                    // stored zero-based indexes.
                    showFragment(InjectedChapterFragment.newBuilder().chapter(adapter.getVerse(position).getChapter())
                            .verse(String.valueOf(adapter.getVerse(position).getVerseFrom() + 1))
                            .withVerseTo(String.valueOf(adapter.getVerse(position).getVerseTo() + 1))
                            .openedFromLink(true).build(),
                            "chapter_fragment");
                }

            }

        }));

    }

    @Override
    protected CharSequence getScreenTitle() {
        return null;
    }

}
