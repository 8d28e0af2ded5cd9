/*
 * Wires the search screen's views and services. onCreate creates the dialog service and prayers
 * view model while this fragment's notifier is current. onViewCreated then fires onViewChanged,
 * which finds the search and list views and calls setupSearch. Views are looked up in the content
 * view from onCreateView and cleared in onDestroyView, and the builder only carries arguments.
 */
package app.prayers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;

import java.util.HashMap;
import java.util.Map;

import app.controllers.PrayersController;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PrayerSearchViewFragment extends PrayerSearchFragment implements HasViews, OnViewChangedListener {
    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById then returns null.
     */
    private View contentView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map extras = new HashMap<>();

    public static Builder newInstance() {
        return new Builder();
    }

    private void initServices(Bundle savedInstanceState) {
        // Must run while injectionHelper is the current notifier, so that this listener is
        // attached to it and not to another fragment's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.dialogHelper = DialogService.create(this.getActivity(), this);
        this.viewModel = PrayersController.create(this.getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.searchView = (SearchView) finder.internalFindViewById(R.id.search_view);
        this.listView = (ListView) finder.internalFindViewById(R.id.list_view);
        // setupSearch needs both views and the viewModel set in onCreate, which is why it runs
        // here and not earlier.
        this.setupSearch();
    }

    @Override
    public View internalFindViewById(int id) {
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are injected while this fragment's helper is the current one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored after super.onCreate, so the swap is limited to this
        // fragment's creation.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            // This fallback layout must contain the search and list views looked up in
            // onViewChanged.
            this.contentView = inflater.inflate(R.layout.fragment_searchable_list, container, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        // Clears the view fields along with the content view so a destroyed view is not kept; the
        // next view sets them again through onViewChanged.
        this.searchView = null;
        this.listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        /**
         * Creates the search fragment with the builder's arguments; the builder has no setters of
         * its own, so only base-builder arguments are passed.
         */
        public PrayerSearchFragment build() {
            PrayerSearchViewFragment fragment = new PrayerSearchViewFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }
}
