/*
 * Hosts the favourites tab screen and feeds it the optional open-favourites flag plus its tab and
 * pager views. onCreate swaps in this fragment's notifier while init registers it and copies the
 * flag from the arguments, then restores the previous notifier. After the view is created, the
 * notifier calls onViewChanged, which finds the tab layout and pager and runs the parent's
 * setupViews. The Builder writes the flag under the same key that the arguments are read from.
 */
package ui.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.fensara.biblia.R;
import com.fensara.biblia.views.BibleViewPager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesTabsContainer extends FavoritesTabsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private final Map beans = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This must run in onCreate, before setupViews reads openFavoritesTab when the view
        // appears.
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle arguments = getArguments();
        // With no arguments or no key, the field keeps its default false, so the chapters tab
        // opens first.
        if (arguments != null && arguments.containsKey("hasToOpenFavoritePrayersTab")) {
            // For example, hasToOpenFavoritePrayersTab(true) on the builder stores true here, and
            // setupPager then selects page 1.
            openFavoritesTab = arguments.getBoolean("hasToOpenFavoritePrayersTab");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        // Both lookups must succeed, because setupViews uses these fields without checks.
        viewPager = (BibleViewPager) hasViews.internalFindViewById(R.id.pager);
        setupViews();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = contentView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose both init and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_view_pager_tab_layout, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        tabLayout = null;
        // Cleared together with the root view so neither widget outlives it.
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        public FavoritesTabsFragment build() {
            FavoritesTabsContainer fragment = new FavoritesTabsContainer();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder hasToOpenFavoritePrayersTab(boolean openFavoritesTab) {
            // The key must match the one read in injectFragmentArguments.
            args.putBoolean("hasToOpenFavoritePrayersTab", openFavoritesTab);
            return this;
        }
    }
}
