/*
 * Gives DictionaryListFragment its dialog helper, view model and views. onCreate swaps in a
 * private notifier, registers this fragment with it, and creates the dialog service and content
 * controller before the parent's onCreate, then puts the old notifier back. Once the view is
 * created, the notifier calls onViewChanged, which finds the list and search views in the root
 * view and runs initViews.
 */
package fragments;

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

import app.controllers.ContentController;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Injected wrapper for {@link DictionaryListFragment}.
 */
public final class InjectedDictionaryListFragment extends DictionaryListFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map viewCache = new HashMap();
  private View rootView;

  public static Builder builder() {
    return new Builder();
  }

  private void inject(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both dependencies are built from the activity, so getActivity must return it at onCreate
    // time, as it does for an attached fragment.
    dialogs = DialogService.create(getActivity(), this);
    viewModel = ContentController.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    listView = (ListView) viewFinder.internalFindViewById(R.id.list_view);
    searchView = (SearchView) viewFinder.internalFindViewById(R.id.search_view);
    initViews();
  }

  @Override
  public View internalFindViewById(int i) {
    View view = this.rootView;
    if (view == null) {
      return null;
    }
    return view.findViewById(i);
  }

  @Override
  public void onCreate(Bundle bundle) {
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injector);
    inject(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Falls back to inflating the searchable-list layout when the parent returns no view;
    // internalFindViewById then searches this same root.
    View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
    this.rootView = onCreateView;
    if (onCreateView == null) {
      this.rootView = layoutInflater.inflate(R.layout.fragment_searchable_list, viewGroup, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.rootView = null;
    // Clearing these lets the next onCreateView and onViewChanged set fresh references for the new
    // view.
    this.listView = null;
    this.searchView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Causes onViewChanged to run now that views can be found.
    this.injector.notifyViewChanged(this);
  }

  public static class Builder extends FragmentBuilder {
    /**
     * Copies the builder's arguments into a fresh instance; this builder adds no keys of its own.
     */
    public DictionaryListFragment build() {
      InjectedDictionaryListFragment injectedDictionaryListFragment = new InjectedDictionaryListFragment();
      injectedDictionaryListFragment.setArguments(this.args);
      return injectedDictionaryListFragment;
    }
  }
}
