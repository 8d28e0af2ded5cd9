/*
 * Lists favourite prayers with swipe-to-delete and opens a tapped prayer in a pager of favourites.
 * loadContent defers to setupRecyclerView, which a subclass can override. The setup reads the
 * favourites from choiceController, hands that same controller to the adapter, and attaches a
 * linear layout plus one SwipeDismissTouchListener for swipes, scrolling and undo clicks.
 * onDismiss deletes the prayer at the dismissed position and prints any SQLException. Row clicks
 * need a network connection, and otherwise a warning dialog is shown.
 */
package ui.favorites;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PrayerAdapter;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.DialogHelper;
import app.controllers.FavouritesBaseController;
import app.controllers.PrayerController;
import fragments.BaseFragment;
import swipe.OnItemClickListener;
import swipe.SwipeDismissTouchListener;
import swipe.SwipeableItemClickListener;
import app.util.NetworkUtils;
import viewadapters.RecyclerViewAdapter;

import java.sql.SQLException;
import java.util.List;

public class FavoriteListFragment extends BaseFragment {
    List prayers;
    RecyclerView recyclerView;

    PrayerAdapter adapter;

    FavouritesBaseController choiceController;

    PrayerController repository;

    DialogHelper dialogs;

    @Override
    protected CharSequence getScreenTitle() {
        return null;
    }

    public void loadContent() {
        // Going through the overridable method lets FavoritesFragment move the setup onto the UI
        // thread.
        setupRecyclerView();
    }

    void setupRecyclerView() {
        // The list view may not exist yet or may already be destroyed, and in that case nothing is
        // fetched or attached.
        if (recyclerView == null) return;

        prayers = choiceController.getFavorites();

        // The adapter is given the controller that produced the list before it receives the list
        // itself.
        adapter.setPrayerDao(choiceController);
        adapter.setPrayers(prayers);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        final SwipeDismissTouchListener itemTouchHelper = new SwipeDismissTouchListener(
                new RecyclerViewAdapter(recyclerView), new SwipeDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
            @Override
            public boolean canDismiss(int position, SwipeDismissTouchListener.SwipeDirection direction) {
                // Only swipes that start from the left are accepted for dismissal.
                return direction == SwipeDismissTouchListener.SwipeDirection.FROM_LEFT;
            }

            @Override
            public void onPendingDismiss(RecyclerViewAdapter view, int position, SwipeDismissTouchListener.SwipeDirection direction) {
            }

            @Override
            public void onDismiss(RecyclerViewAdapter view, int position, SwipeDismissTouchListener.SwipeDirection direction) {
                try {
                    // A failed delete is only printed, so the exception does not reach the swipe
                    // listener.
                    adapter.deletePrayer(position);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        itemTouchHelper.setDismissDelay(1500L);
        itemTouchHelper.setSwipeThreshold(50);
        itemTouchHelper.setAutoDismiss(false);
        recyclerView.setOnTouchListener(itemTouchHelper);
        recyclerView.addOnScrollListener(itemTouchHelper.makeScrollListener());
        recyclerView.addOnItemTouchListener(new SwipeableItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(final View child, final int position) {
                // The undo views are matched by id first, so taps on them never open a prayer.
                if (child.getId() == R.id.undo) {
                    itemTouchHelper.processPendingDismisses();
                } else if (child.getId() == R.id.undo_button) {
                    itemTouchHelper.undoPendingDismiss();
                } else {
                    if (!NetworkUtils.isOnline(child.getContext())) {
                        final FragmentActivity activity = getActivity();
                        // A dialog is shown only to an attached, non-finishing activity, and the
                        // click ends here either way.
                        if (activity != null && !activity.isFinishing())
                            dialogs.createTitledMessageDialog(activity.getString(R.string.advertance), activity.getString(R.string.network_required)).show();
                        return;
                    }

                    // position indexes the list fetched during setup, and the prayer taken from it
                    // becomes the pager's starting page, opened under the tag prayers_fragment.
                    showFragment(PrayerDetailFragment.newBuilder()
                            .withPrayer((Prayer) prayers.get(position)).build(), "prayers_fragment");
                }
            }
        }));

    }
}
