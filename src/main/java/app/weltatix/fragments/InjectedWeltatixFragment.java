/*
 * Adds the views and the theme service that WeltatixFragment needs. onCreate reads the "tab"
 * argument into selectedTab and creates the service before the base onCreate runs. When the base
 * onCreate finds a saved "tab", it replaces that value. After the view exists, onViewChanged looks
 * up the tab layout and the view pager and calls initViews. The root view is kept from
 * onCreateView until onDestroyView so that lookups can succeed in between.
 */
package app.weltatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Wires views and services into WeltatixFragment. During onCreate its own OnViewChangedNotifier is
 * installed and then swapped back.
 */
public final class InjectedWeltatixFragment
        extends WeltatixFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier that this fragment registers with during onCreate; onViewCreated fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    public InjectedWeltatixFragment() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Registration goes to the notifier installed at call time, so this must run between the two
     * replaceNotifier calls in onCreate.
     */
    private void initInjection(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        service = ThemeService.createWithExtra(getActivity(), this);
    }

    /**
     * selectedTab stays null when the argument is missing, and WeltatixFragment.onResume then
     * shows page 1.
     */
    private void readArguments()
    {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("tab")) {
                // WeltatixFragment.onCreate runs after this and replaces the value with any "tab"
                // found in saved instance state.
                selectedTab = (Integer) args.getSerializable("tab");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder)
    {
        // Runs once the helper is attached in onViewCreated, so the view lookups in internalFindViewById can
        // succeed; initViews expects both views to be set.
        tabLayout = (TabLayout) viewFinder.internalFindViewById(R.id.tabs);
        viewPager = (ViewPager) viewFinder.internalFindViewById(R.id.viewpager);
        initViews();
    }

    @Override
    public View internalFindViewById(int viewId)
    {
        // Lookups return null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier savedHelper = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses this subclass's own layout when the base class returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weltatix_injected, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The day fragments and the service stay in place; initViews runs again on the next view
        // and reuses the page fragments.
        super.onDestroyView();
        rootView = null;
        tabLayout = null;
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and initViews once the root view is in place.
        injector.notifyViewChanged(this);
    }

    public static class Builder
            extends FragmentBuilder
    {

        /**
         * Returned as the base type WeltatixFragment.
         */
        public WeltatixFragment build()
        {
            InjectedWeltatixFragment injectedWeltatixFragment = new InjectedWeltatixFragment();
            injectedWeltatixFragment.setArguments(args);
            return injectedWeltatixFragment;
        }

        /**
         * Stores the page index under "tab"; readArguments turns it into selectedTab.
         */
        public Builder day(Integer tab)
        {
            args.putSerializable("tab", tab);
            return this;
        }
    }

}
