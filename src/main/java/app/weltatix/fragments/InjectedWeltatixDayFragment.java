/*
 * Adds the collaborators and views that WeltatixDayFragment needs. In onCreate it installs its own
 * notifier, registers with it, reads the "tab" argument and creates the presenter, dialogs,
 * settings and loader services, then puts the previous notifier back. onCreateView keeps the root
 * view so that view lookups can succeed. onViewCreated then fires the notifier, which finds the
 * four views by id and calls bindObservers. onDestroyView clears the root and the view fields
 * until the next view is created. The services stay in place across those recreations.
 */
package app.weltatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;

import java.util.HashMap;
import java.util.Map;

import app.controllers.WeltatixEventController;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Wires the presenter, dialogs, theme settings and loader into WeltatixDayFragment, and builds
 * each instance with its tab argument.
 */
public final class InjectedWeltatixDayFragment
        extends WeltatixDayFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier that this fragment registers with during onCreate; onViewCreated fires it to reach
     * onViewChanged.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map extras = new HashMap();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View rootView;

    public InjectedWeltatixDayFragment() {
    }

    /**
     * Callers set the tab on the returned builder and then call build.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The listener is registered with whichever notifier is installed at that moment, so this must
     * run between the two replaceNotifier calls in onCreate.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        presenter = WeltatixEventController.create(this.getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
        settings = ThemeService.createWithExtra(getActivity(), this);
        loader = FeedbackService.create(getActivity(), this);
    }

    /**
     * If there are no arguments or no "tab" key, tab stays null; the Integer comes from
     * Builder.setTab under the same key.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("tab")) {
                tab = (Integer) args.getSerializable("tab");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // bindObservers uses listView and swipeRefresh directly, so the inflated layout must
        // contain both ids.
        dateLabel = (TextView) viewFinder.internalFindViewById(R.id.text_date);
        viewPager = (ViewPager) viewFinder.internalFindViewById(R.id.viewpager);
        listView = (ListView) viewFinder.internalFindViewById(R.id.list_view);
        swipeRefresh = (SwipeRefreshLayout) viewFinder.internalFindViewById(R.id.swipe_refresh);
        bindObservers();
    }

    @Override
    public View internalFindViewById(int viewId) {
        // Lookups return null outside the view's lifetime instead of failing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier savedHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initInjection(savedInstanceState);
        // The base onCreate runs only after every service field has been filled.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to this subclass's own layout when the base class supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weltatix_day_injected, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only the view fields are cleared; presenter, dialogs, settings and loader survive, so
        // the next onViewChanged can bind again.
        super.onDestroyView();
        rootView = null;
        dateLabel = null;
        viewPager = null;
        listView = null;
        swipeRefresh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the base class has handled the new view; this leads to onViewChanged and
        // bindObservers.
        injectionHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {

        public WeltatixDayFragment build() {
            // Returned as the base type so callers depend only on WeltatixDayFragment.
            InjectedWeltatixDayFragment injectedWeltatixDayFragment = new InjectedWeltatixDayFragment();
            injectedWeltatixDayFragment.setArguments(args);
            return injectedWeltatixDayFragment;
        }

        public Builder setTab(Integer tab) {
            // The value is stored as a Serializable under "tab", which readArguments reads back.
            args.putSerializable("tab", tab);
            return this;
        }
    }

}
