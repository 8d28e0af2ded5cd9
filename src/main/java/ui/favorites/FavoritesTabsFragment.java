/*
 * Builds the favourites screen as a two-page pager, with verse favourites first and prayer
 * favourites second, and links tabs to it. setupViews runs once the views are found. It creates
 * the pager adapter, disables swiping, links the tabs and flattens the activity's app bar.
 * onResume keeps the bar flat and disables back navigation, and onPause restores the toolbar
 * elevation. Selecting the prayers page without a saved token starts the login screen for a
 * result, and a result code of 1 rebuilds the pages. onCreate logs a screen event to Firebase
 * Analytics.
 */
package ui.favorites;

import app.adapters.TabPagerAdapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import callbacks.DrawerActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.BibleViewPager;
import com.fensara.biblia.views.activities.LoginActivity_;
import fragments.BaseFragment;

public class FavoritesTabsFragment extends BaseFragment {
    // request code of the login screen
    private static int defaultTab = 13;

    /**
     * The same value is the request code used when starting login and the code checked in
     * onActivityResult.
     */
    static int getDefaultTab() {
        return defaultTab;
    }

    boolean openFavoritesTab;

    TabLayout tabLayout;

    BibleViewPager viewPager;

    AppBarLayout appBar;

    Toolbar toolbar;

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen gives the shared app bar back its normal elevation from resources.
        ViewCompat.setElevation(appBar, getResources().getDimension(R.dimen.toolbar_elevation));
    }

    public void setupViews() {
        // The toolbar and app bar belong to the host activity, not to this fragment's layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        setupPager(viewPager, openFavoritesTab);
        viewPager.setSwipingEnabled(false);
        // The tab labels come from the upper-cased titles added to the adapter in setupPager.
        tabLayout.setupWithViewPager(viewPager);
        appBar = (AppBarLayout) getActivity().findViewById(R.id.appbar);
        ViewCompat.setElevation(appBar, 0.0F);
    }

    private void setupPager(BibleViewPager viewPager, boolean openFavoritesTab) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of adding sets the page indexes, so chapters is 0 and prayers is 1, the index
        // that onPageSelected and setCurrentItem rely on.
        adapter.addFragment(ChapterFragment.newBuilder().build(), getResources().getString(R.string.chapters).toUpperCase());
        adapter.addFragment(FavoritesFragment.builder().build(), getResources().getString(R.string.title_prayers).toUpperCase());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting the prayers tab with no saved token launches login
                // flagged as coming from favourites, while with a saved token nothing happens.
                if (position == 1 && !Token.isSaved(getContext())) {
                    LoginActivity_.builder(FavoritesTabsFragment.this).withFromFavourites(true).startForResult(getDefaultTab());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener is already registered, so this selection also goes through the login
        // check.
        if (openFavoritesTab)
            viewPager.setCurrentItem(1);

    }

    @Override
    public void onResume() {
        super.onResume();
        ViewCompat.setElevation(appBar, 0.0F);
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_favorites);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the pager as it is, and on success setupViews
        // builds a new adapter and page listener.
        if (requestCode == getDefaultTab() && resultCode == 1) {
            setupViews();
        }
    }

    FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        analytics = FirebaseAnalytics
                .getInstance(getActivity());
        // The screen name is stored under the key from resources, and the event is named after the
        // same screen.
        params.putString(getString(R.string.analytics_screen_name_key), "favourites_fragment");
        analytics.logEvent("favourites_fragment", params);
    }

}
