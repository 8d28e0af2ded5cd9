/*
 * Completes SearchFragment by filling its controllers, services and views through an
 * AndroidAnnotations OnViewChangedNotifier. onCreate installs its own notifier, then creates the
 * search, dictionary and prayer controllers along with the feedback, languages and dialog
 * services. It runs the parent's onCreate and restores the previous notifier. After the view
 * exists, onViewCreated fires the notifier, and onViewChanged resolves the results, list, search
 * and empty views before calling setupView. showResults is overridden so the parent's display code
 * always runs through UiThreadExecutor. The nested builder creates the fragment with its
 * arguments.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.ContentController;
import app.controllers.PrayersController;
import app.controllers.SearchController;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ExtendedSearchFragment extends SearchFragment implements HasViews, OnViewChangedListener {
    public static ExtendedSearchFragmentBuilder builder() {
        return new ExtendedSearchFragmentBuilder();
    }

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        // Registration goes to the notifier onCreate has just installed, which is injectionHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.searchModel = SearchController.create(getActivity(), this);
        this.dictionaryModel = ContentController.create(getActivity(), this);
        this.prayerModel = PrayersController.create(getActivity(), this);
        // The feedback service fills the parent's progressService field, and the content
        // controller fills dictionaryModel.
        this.progressService = FeedbackService.create(getActivity(), this);
        this.languagesService = DefaultLanguagesService.create(getActivity(), this);
        this.dialogs = DialogService.create(getActivity(), this);
    }

    @Override
    public void showResults(ArrayList results) {
        // The base showResults is posted through UiThreadExecutor instead of running on the caller's
        // thread, since results may come from a background search.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call is needed inside the anonymous Runnable; a plain super
                // there would refer to the Runnable's own superclass instead of SearchFragment.
                ExtendedSearchFragment.super.showResults(results);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        resultsView = (RecyclerView) finder.internalFindViewById(R.id.results_view);
        listView = (ListView) finder.internalFindViewById(R.id.list_view);
        searchView = (SearchView) finder.internalFindViewById(R.id.search_view);
        emptyView = (TextView) finder.internalFindViewById(R.id.empty_view);
        // setupView runs only after all four views are assigned, because it configures resultsView
        // and later steps use listView, searchView and emptyView.
        setupView();
    }

    @Override
    public View internalFindViewById(int viewId) {
        View view = rootView;
        // Returns null whenever no root view exists, so lookups made before onCreateView or after
        // onDestroyView yield null views.
        return view == null ? null : view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes registerOnViewChangedListener in injectDependencies attach this
        // fragment to injectionHelper.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        // Dependencies are assigned before super.onCreate, so the parent's onCreate already sees
        // the injected fields.
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps other objects from registering with this
        // fragment's helper.
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies a view it is used unchanged; only a null result leads to
        // inflating fragment_search.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        rootView = result;
        if (result == null) {
            result = inflater.inflate(R.layout.fragment_search, container, false);
            rootView = result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are cleared so nothing holds the destroyed view tree, and lookups
        // return null until a new view is created.
        rootView = null;
        resultsView = null;
        listView = null;
        searchView = null;
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call leads to onViewChanged and from there to setupView, so setup happens once per
        // created view.
        injectionHelper.notifyViewChanged(this);
    }

    public static class ExtendedSearchFragmentBuilder extends FragmentBuilder {
        public SearchFragment build() {
            ExtendedSearchFragment fragment = new ExtendedSearchFragment();
            // The builder's args bundle is the only way arguments reach the fragment.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
