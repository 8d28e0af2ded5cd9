/*
 * Pages through all favourite prayers, starting at the one held in prayer, with previous and next
 * buttons taken from the host activity's options bar. initialize reloads the favourites, wires the
 * options bar, then builds one page fragment per prayer and sets the pager adapter. The position
 * field is shared by three parts: buildItems sets it to the index of the starting prayer, the page
 * callback updates it on every selection, and the buttons step from it. Back navigation is enabled
 * while this screen is resumed.
 */
package ui.favorites;

import app.adapters.FragmentListAdapter;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import callbacks.DrawerActivity;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.views.optionbars.BasePrayersOptionsBar;
import app.controllers.FavouritesBaseController;
import fragments.BaseFragment;
import app.prayers.PrayerDetailFragment;
import app.prayers.PrayerViewFragment;

import java.util.ArrayList;
import java.util.List;

public class PrayerPagerFragment extends BaseFragment {

    public Prayer prayer;
    public List prayers;

    public BasePrayersOptionsBar optionsBar;

    public ViewPager2 viewPager;

    public FavouritesBaseController choiceController;

    private int position;
    /**
     * A single callback instance, registered only after the first jump to the starting page.
     */
    private final PageChangeListener pageListener = new PageChangeListener();

    private class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the shared position equal to the page on screen, so the buttons step from it.
            PrayerPagerFragment.this.position = position;
        }

    }

    /**
     * Requires choiceController, prayer and viewPager to be set, and the list must be loaded first
     * because buildItems iterates it.
     */
    public final void initialize() {
        setPrayers(getChoiceController().getFavorites());
        setupOptionsBar();
        setupPager();
    }

    private void setupPager() {
        final FragmentActivity activity = getActivity();
        // Without an activity, no adapter is set and the pager stays empty.
        if (activity != null) {
            FragmentListAdapter adapter = new FragmentListAdapter(
                    buildItems(), activity);
            getViewPager().setAdapter(adapter);
            // The jump is posted to the pager's message queue so it runs after this setup returns,
            // and the callback is registered only after the jump.
            getViewPager().post(() -> {
                getViewPager().setCurrentItem(position);
                getViewPager().registerOnPageChangeCallback(pageListener);
            });
        }
    }

    private void setupOptionsBar() {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // The bar lives in the activity's layout and is shown here with its alternate layout.
        setOptionsBar((BasePrayersOptionsBar) activity.findViewById(R.id.basePrayersOptionsBar));
        getOptionsBar().setVisibility(View.VISIBLE);
        getOptionsBar().showAlternateLayout();
        getOptionsBar().getNextImageView().setOnClickListener(view -> {
            // For example, with 3 prayers and position 2, the next button shows a toast instead of
            // moving.
            if (position == getPrayers().size() - 1)
                Toast.makeText(activity, getString(R.string.no_more_prayers), Toast.LENGTH_SHORT).show();
            else
                getViewPager().setCurrentItem(position + 1);
        });
        getOptionsBar().getPreviousImageView().setOnClickListener(view -> {
            // Position 0 has no previous page, so a toast is shown instead of moving.
            if (position == 0)
                Toast.makeText(activity, getString(R.string.no_more_previous_prayers), Toast.LENGTH_SHORT).show();
            else
                getViewPager().setCurrentItem(position - 1);
        });
    }

    public final BasePrayersOptionsBar getOptionsBar() {
        return optionsBar;
    }

    public final Prayer getPrayer() {
        return prayer;
    }

    public final List getPrayers() {
        return prayers;
    }

    public final ViewPager2 getViewPager() {
        return viewPager;
    }

    public final FavouritesBaseController getChoiceController() {
        return choiceController;
    }

    public final void setOptionsBar(BasePrayersOptionsBar optionsBar) {
        this.optionsBar = optionsBar;
    }

    public final void setPrayers(List prayers) {
        this.prayers = prayers;
    }

    @Override
    public void onResume() {
        super.onResume();
        DrawerActivity activity = (DrawerActivity) getActivity();
        // Allows back navigation while the pager is shown, the opposite of the tabs screen.
        if (activity != null) activity.setBackNavigationEnabled(true);
    }

    @Override
    protected CharSequence getScreenTitle() {
        // This needs a prayer argument, because prayer is dereferenced without a check.
        return getPrayer().getTitle();
    }

    private List buildItems() {
        List items = new ArrayList<>();
        // This local counter shadows the field, and only the matching index is copied into
        // this.position.
        int position = 0;
        for (Object item : getPrayers()) {
            Prayer p = (Prayer) item;
            // For example, favourites with ids 4, 7 and 9 and a starting prayer with id 7 set
            // position to 1, while with no match position keeps its earlier value.
            if (getPrayer().getId() == p.getId()) {
                this.position = position;
            }
            // Each page is built for its own prayer and is told it was opened from favourites.
            PrayerDetailFragment fragment = PrayerViewFragment.newInstance().prayer(p).setOpenedFromFavorites(true).build();
            items.add(fragment);
            ++position;
        }
        return items;
    }

}
