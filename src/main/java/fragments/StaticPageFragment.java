/*
 * Supplies the web view, page loader, theme, progress, dialog and content services to the support
 * and about page, and starts its load once the view exists. The page type comes from the builder's
 * pageType argument and is read before the parent's onCreate. onCreate temporarily swaps in a
 * private notifier so the listener registration during injection lands there. onViewCreated fires
 * it, and onViewChanged finds the web view and calls loadContent.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.PagesController;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class StaticPageFragment extends AboutPageFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static StaticPageBuilder newBuilder() {
    return new StaticPageBuilder();
  }

  private void injectDependencies(Bundle savedInstance) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read first so pageType is set before the parent's lifecycle methods and title lookup use it.
    readArguments();

    contentService = DefaultHtmlPageBuilder.create(getActivity(), this);
    apiService = ContextApiService.fromContextAndObject(getActivity(), this);
    progress = FeedbackService.create(getActivity(), this);
    loader = PagesController.create(getActivity(), this);
    settings = ThemeService.createWithExtra(getActivity(), this);
    dialogService = DialogService.create(getActivity(), this);
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments == null) return;

    if (arguments.containsKey("pageType")){
      // Without the key pageType stays 0, which selects the support page.
      pageType = arguments.getInt("pageType");
    }
  }

  @Override
  public void onViewChanged(HasViews root) {
    // loadContent uses webView immediately, so this lookup must come first; it runs after
    // onCreateView has stored rootView.
    webView = (WebView) root.internalFindViewById(R.id.webview);

    // Runs for each new view, so each view creation adds another aboutState listener and starts
    // another load.
    loadContent();
  }

  @Override
  public View internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // injectDependencies registers with whatever notifier is current; swapping in injectHelper and
    // restoring the cached one keeps that registration private to this fragment.
    OnViewChangedNotifier cache = OnViewChangedNotifier.replaceNotifier(injectHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Falls back to static_page_fragment when the parent supplies no view.
      rootView = inflater.inflate(R.layout.static_page_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Cleared so the fragment holds no destroyed web view until onViewChanged finds the next one.
    webView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injectHelper.notifyViewChanged(this);
  }

  public static class StaticPageBuilder extends FragmentBuilder {
    public AboutPageFragment build() {
      StaticPageFragment fragment = new StaticPageFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public StaticPageBuilder pageType(int pageType) {
      // Stored as an int under pageType; readArguments reads the same key back when the fragment
      // is created or recreated.
      args.putInt("pageType", pageType);
      return this;
    }
  }
}
