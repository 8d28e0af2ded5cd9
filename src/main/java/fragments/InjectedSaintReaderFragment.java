/*
 * Wires SaintReaderFragment to its services and views. onCreate installs a private notifier and
 * registers this fragment with it. It then creates the API service, theme settings, progress
 * loader, day-patron controller and dialog helper, and calls onInjected. Finally it runs the
 * parent's onCreate and restores the previous notifier. After the view is created, the notifier
 * calls onViewChanged, which finds the web view, refresh layout, title text, scroll view and
 * content layout in the root view, then runs setupViews.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import java.util.HashMap;
import java.util.Map;

import app.controllers.DayPatronController;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class InjectedSaintReaderFragment extends SaintReaderFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map viewCache = new HashMap();
  private View rootView;

  public static Builder builder() {
    return new Builder();
  }

  private void inject(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    apiService = ContextApiService.fromContextAndObject(getActivity(), this);
    settings = ThemeService.createWithExtra(getActivity(), this);
    loader = FeedbackService.create(getActivity(), this);
    viewModel = DayPatronController.create(getActivity(), this);
    dialogs = DialogService.create(getActivity(), this);
    // Runs after all five fields are assigned, so an override can rely on every one of them being
    // set.
    onInjected();
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    webView = (WebView) viewFinder.internalFindViewById(R.id.webview);
    refreshLayout = (SwipeRefreshLayout) viewFinder.internalFindViewById(R.id.swipe_refresh);
    contentTextView = (TextView) viewFinder.internalFindViewById(R.id.content_text);
    scrollView = (CustomNestedScrollView) viewFinder.internalFindViewById(R.id.scroll_view);
    contentLayout = (LinearLayout) viewFinder.internalFindViewById(R.id.content);
    // setupViews must come after these lookups because it uses each of the five views directly.
    setupViews();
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
    // Swapping first makes the static registration in inject land on this fragment's own notifier.
    // Restoring afterwards hands the previous notifier back for other components.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injector);
    inject(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
    this.rootView = onCreateView;
    if (onCreateView == null) {
      this.rootView = layoutInflater.inflate(R.layout.fragment_saint, viewGroup, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the root and the five views found in onViewChanged, so the next view creation looks
    // them up again.
    this.rootView = null;
    this.webView = null;
    this.refreshLayout = null;
    this.contentTextView = null;
    this.scrollView = null;
    this.contentLayout = null;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Triggers onViewChanged now that internalFindViewById can resolve views.
    this.injector.notifyViewChanged(this);
  }

  public static class Builder extends FragmentBuilder {
    /**
     * The declared return type is the base class, but the instance still carries the builder's
     * arguments.
     */
    public SaintReaderFragment build() {
      InjectedSaintReaderFragment injectedSaintReaderFragment = new InjectedSaintReaderFragment();
      injectedSaintReaderFragment.setArguments(this.args);
      return injectedSaintReaderFragment;
    }
  }
}
