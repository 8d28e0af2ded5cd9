/*
 * Hosts three WeltatixDayFragment pages, for yesterday, today and tomorrow, in a ViewPager with
 * tabs. Selecting a tab calls updateFragmentsForTab, which lets only that page show dialogs and
 * sets its date: yesterday to now minus one day, today to now, and tomorrow through the date
 * picker. selectedTab follows the current page, is saved in instance state and is applied again in
 * onResume. The fragment also flattens the activity's app bar and shows its floating button while
 * resumed, and restores both on pause.
 */
package app.weltatix.fragments;

import fragments.BaseFragment;

import app.adapters.TabPagerAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.Calendar;
import java.util.Date;

public class WeltatixFragment extends BaseFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Both views belong to the activity, not to this fragment's layout, so onPause resets them for
     * other screens.
     */
    FloatingActionButton fab;
    AppBarLayout appBar;
    /**
     * Created once and reused each time the view is recreated, so their state survives.
     */
    WeltatixDayFragment tomorrowFragment, yesterdayFragment, todayFragment;
    ThemeServiceBase service;
    FirebaseAnalytics analytics;
    /**
     * tomorrowPending stops the tomorrow picker from reopening on repeated selection until another
     * tab is chosen; tabRestored makes onResume apply a restored tab only once.
     */
    boolean tomorrowPending, tabRestored;
    /**
     * Null means no tab has been chosen yet, and onResume then falls back to page 1.
     */
    Integer selectedTab;

    public WeltatixFragment() {
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_office_of_hours);
    }

    /**
     * Called from onViewChanged once tabLayout and viewPager exist; the activity must contain
     * button_apply and appbar.
     */
    public void initViews() {

        setupViewPager(viewPager);
        fab = getActivity().findViewById(R.id.button_apply);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings screen for the tab currently selected.
                showFragment(InjectedSettingsFragment.newBuilder().setTab(selectedTab).build(), "weltatix_settings_fragment");
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tomorrow tab again reopens the date picker
                if (tab.getPosition() == 2)
                    tomorrowFragment.setDate(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The page's date and dialog flag are updated before selectedTab and the pager
                // move to it.
                updateFragmentsForTab(tab.getPosition());
                selectedTab = tab.getPosition();
                if (viewPager != null)
                    viewPager.setCurrentItem(tab.getPosition());
            }
        });

        appBar = getActivity().findViewById(R.id.appbar);
        ViewCompat.setElevation(appBar, 0);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        // The limit of 4 is above the two neighbours needed to keep all three pages alive, so
        // their fields stay bound when off-screen.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Example: tab 0 lets only yesterday show dialogs and sets it to the current time minus one
     * day; tab 2 opens tomorrow's picker unless one is already pending.
     */
    public void updateFragmentsForTab(int tab) {

        switch (tab) {
            case 0:
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -1);
                yesterdayFragment.dialogEnabled = true;
                todayFragment.dialogEnabled = false;
                tomorrowFragment.dialogEnabled = false;
                yesterdayFragment.setDate(cal.getTime());
                tomorrowPending = false;
                break;
            case 1:
                yesterdayFragment.dialogEnabled = false;
                todayFragment.dialogEnabled = true;
                tomorrowFragment.dialogEnabled = false;
                todayFragment.setDate(new Date());
                tomorrowPending = false;
                break;
            case 2:
                yesterdayFragment.dialogEnabled = false;
                todayFragment.dialogEnabled = false;
                tomorrowFragment.dialogEnabled = true;
                if (!tomorrowPending)
                    tomorrowFragment.setDate(null);
                tomorrowPending = true;
                break;
        }
    }

    /**
     * The order in which pages are added gives them indices 0, 1 and 2, which the tab switch and
     * the day fragments' tab values rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (MainActivityBase.DEBUG) Log.d("JRe", "setup view pager");
        if (yesterdayFragment == null)
            yesterdayFragment = InjectedWeltatixDayFragment.newBuilder().setTab(0).build();
        if (todayFragment == null)
            todayFragment = InjectedWeltatixDayFragment.newBuilder().setTab(1).build();
        if (tomorrowFragment == null)
            tomorrowFragment = InjectedWeltatixDayFragment.newBuilder().setTab(2).build();

        // A new adapter is built on each call, but it holds the same fragment instances.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(yesterdayFragment, getResources().getString(R.string.tab_title_yesterday).toUpperCase());
        adapter.addFragment(todayFragment, getResources().getString(R.string.tab_title_today).toUpperCase());
        adapter.addFragment(tomorrowFragment, getResources().getString(R.string.tab_title_tomorrow).toUpperCase());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bun = new Bundle();
        // Logs an analytics event whose item id is "weltatix_fragment" each time the fragment is
        // created.
        bun.putString(getString(R.string.view_item_id), "weltatix_fragment");
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.logEvent("weltatix_fragment", bun);

        super.onCreate(savedInstanceState);
        // This runs after the injected subclass has read its argument, so a saved tab takes
        // precedence over the "tab" argument.
        if (savedInstanceState != null && savedInstanceState.containsKey("tab"))
            selectedTab = savedInstanceState.getInt("tab");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts back the default app bar elevation and hides the shared floating button when
        // leaving this screen.
        ViewCompat.setElevation(appBar, getResources().getDimension(R.dimen.default_app_bar_elevation));
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with a restored selectedTab of 2, page 2 is shown and updateFragmentsForTab(2)
        // runs once to open the picker; null or 1 shows today without that call.
        viewPager.setCurrentItem(selectedTab != null ? selectedTab : 1);
        if (selectedTab != null && selectedTab != 1 && !tabRestored) {
            tabRestored = true;
            updateFragmentsForTab(selectedTab);
        }
        ViewCompat.setElevation(appBar, 0);
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's current page rather than selectedTab, and onCreate reads it back.
        if (viewPager != null)
            outState.putInt("tab", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
}
