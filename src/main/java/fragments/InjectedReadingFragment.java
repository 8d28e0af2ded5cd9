/*
 * Installs its own notifier for the duration of onCreate, so the registration and service creation
 * in injectDependencies bind to it, then puts the previous notifier back. Once the view exists,
 * onViewCreated fires that notifier, which calls onViewChanged to look up the web view and scroll
 * view and then run setupViews. The root view is kept in a field so those lookups work, and it is
 * cleared together with the views in onDestroyView.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ParentalControlService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.controllers.ReadingsController;

/**
 * ReadingFragment with its services and views injected: services in onCreate, views once the root
 * view exists, then setupViews().
 */
public final class InjectedReadingFragment extends ReadingFragment implements HasViews, OnViewChangedListener {

  public static class Builder extends FragmentBuilder {

    public ReadingFragment build() {
      InjectedReadingFragment fragment = new InjectedReadingFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private View rootView;

  private void injectDependencies(Bundle savedInstanceState) {
    // The static call registers with whichever notifier is current, so this must run while
    // injector is installed by onCreate; called elsewhere it would attach to a different notifier
    // and setupViews would never run.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    viewModel = ReadingsController.create(getActivity(), this);
    themeService = ThemeService.createWithExtra(getActivity(), this);
    dataService = DialogService.create(getActivity(), this);
    parentalControl = ParentalControlService.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    // Both lookups go through internalFindViewById, so they resolve only while rootView is set,
    // between onCreateView and onDestroyView.
    webView = (WebView) viewFinder.internalFindViewById(R.id.webview);
    scrollView = (CustomNestedScrollView) viewFinder.internalFindViewById(R.id.scroll_view);
    setupViews();
  }

  @Override
  public View internalFindViewById(int resId) {
    // Before onCreateView or after onDestroyView every lookup yields null rather than failing.
    if (rootView == null) return null;
    return rootView.findViewById(resId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is kept so it can be restored; the swap must wrap both the injection
    // and super.onCreate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring afterwards leaves other classes' notifiers unaffected by this fragment's
    // registration.
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // When the parent supplies no view, the fragment_readings layout is inflated without
    // attaching, since the fragment manager attaches the returned view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_readings, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references lets the destroyed view tree be freed while the fragment itself
    // lives on in the back stack.
    rootView = null;
    webView = null;
    scrollView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so the parent's own view setup is done before the views are
    // bound and setupViews runs.
    injector.notifyViewChanged(this);
  }
}
