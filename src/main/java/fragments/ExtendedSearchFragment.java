package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;

import builders.FragmentBuilder;
import app.controllers.ContentController;
import app.controllers.PrayersController;
import app.controllers.SearchController;
import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;
import threading.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Search fragment whose models and services are injected and whose views are bound by id.
 */
public final class ExtendedSearchFragment extends SearchFragment implements ViewFinder, InjectionTarget {
    public static ExtendedSearchFragmentBuilder builder() {
        return new ExtendedSearchFragmentBuilder();
    }

    private final InjectionHelper injectionHelper = new InjectionHelper();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        InjectionHelper.enter(this);
        this.searchModel = SearchController.create(getActivity(), this);
        this.dictionaryModel = ContentController.create(getActivity(), this);
        this.prayerModel = PrayersController.create(getActivity(), this);
        this.progressService = FeedbackService.create(getActivity(), this);
        this.languagesService = DefaultLanguagesService.create(getActivity(), this);
        this.dialogs = DialogService.create(getActivity(), this);
    }

    @Override
    public void showResults(ArrayList results) {
        // The base showResults is posted through ThreadUtils instead of running on the caller's
        // thread, since results may come from a background search.
        ThreadUtils.post("", new Runnable() {
            @Override
            public void run() {
                ExtendedSearchFragment.super.showResults(results);
            }
        }, 0L);
    }

    @Override
    public void bind(ViewFinder finder) {
        // setupView needs all four views, so they are bound before it is called.
        resultsView = (RecyclerView) finder.findView(2131296876);
        listView = (ListView) finder.findView(2131296666);
        searchView = (SearchView) finder.findView(2131296935);
        emptyView = (TextView) finder.findView(2131296795);
        setupView();
    }

    @Override
    public View findView(int viewId) {
        View view = rootView;
        return view == null ? null : view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectDependencies must run before super.onCreate, which is where the base class logs
        // analytics.
        InjectionHelper previousInjectionHelper = InjectionHelper.swap(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.swap(previousInjectionHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        rootView = result;
        // The layout is inflated only when the superclass supplied no view.
        if (result == null) {
            result = inflater.inflate(2131492964, container, false);
            rootView = result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // All bound views are cleared because the retained fragment outlives its view.
        resultsView = null;
        listView = null;
        searchView = null;
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.inject(this);
    }

    public static class ExtendedSearchFragmentBuilder extends FragmentBuilder {
        public SearchFragment create() {
            ExtendedSearchFragment fragment = new ExtendedSearchFragment();
            fragment.setArguments(argumentsBundle);
            return fragment;
        }
    }
}
