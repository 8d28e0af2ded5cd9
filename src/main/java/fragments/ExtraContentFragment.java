/*
 * Builds a fragment that shows an extra's content in a web view inside a nested scroll view.
 * onCreate temporarily swaps in a private view-change notifier so that the listener registration
 * done during injection lands there. onViewCreated later fires that notifier, which finds the two
 * views and calls setupWebView.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Extra;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ParentalControlService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.DefaultExtrasController;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Fills the view and service fields declared in ExtraContentFragmentBase from its arguments and factories,
 * and wires views once the layout exists; built through ExtraContentBuilder so the "extra"
 * argument survives recreation.
 */
public final class ExtraContentFragment extends ExtraContentFragmentBase
    implements HasViews, OnViewChangedListener {
  /**
   * Collects this fragment as a view-change listener during onCreate and fires it from
   * onViewCreated.
   */
  private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static ExtraContentBuilder newBuilder() {
    return new ExtraContentBuilder();
  }

  /**
   * Must run while injectHelper is the current notifier, otherwise the registration on the next
   * line goes to whichever notifier is current.
   */
  private void injectDependencies(Bundle savedInstance) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();

    fontDialog = DialogService.create(getActivity(), this);
    readingState = DefaultExtrasController.create(getActivity(), this);
    nightMode = ThemeService.createWithExtra(getActivity(), this);
    urlFilter = ParentalControlService.create(getActivity(), this);
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    // Without arguments the extra field keeps its prior value.
    if (arguments == null) return;

    if (arguments.containsKey("extra")){
      // A missing key leaves extra untouched; the stored value must be an Extra because it is cast
      // directly.
      extra = (Extra) arguments.getSerializable("extra");
    }
  }

  @Override
  public void onViewChanged(HasViews root) {
    // Called from onViewCreated, after onCreateView has stored rootView, so these lookups find the
    // inflated layout.
    webView = (WebView) root.internalFindViewById(R.id.webview);
    scrollView = (CustomNestedScrollView) root.internalFindViewById(R.id.scroll_view);

    setupWebView();
  }

  @Override
  public View internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so the base class sees the fields set, and restoring
    // the cached notifier keeps the swap from affecting fragments created later.
    OnViewChangedNotifier cache = OnViewChangedNotifier.replaceNotifier(injectHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    // The superclass view is used when it returns one; only a null result falls back to inflating
    // extra_fragment.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.extra_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so lookups return null and the fragment keeps no views after destruction;
    // onViewChanged reassigns them when a new view is created.
    rootView = null;
    webView = null;
    scrollView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injectHelper.notifyViewChanged(this);
  }

  public static class ExtraContentBuilder extends FragmentBuilder {
    public ExtraContentFragmentBase build() {
      ExtraContentFragment fragment = new ExtraContentFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public ExtraContentBuilder withExtra(Extra extra) {
      // Uses the same extra key that readArguments reads back.
      args.putSerializable("extra", extra);
      return this;
    }
  }
}
