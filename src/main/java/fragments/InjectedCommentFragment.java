/*
 * Builds and wires the comment screen. Its Builder puts the chosen date into the fragment
 * arguments. onCreate reads that date and creates the controller and dialog service before the
 * base onCreate runs. onCreateView inflates the layout. onViewCreated then triggers onViewChanged,
 * which looks up the WebView and scroll view and calls setupViews. The view references are cleared
 * in onDestroyView, so callbacks that run after that find null.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.controllers.CommentController;

public final class InjectedCommentFragment extends CommentFragment implements HasViews, OnViewChangedListener {

  public static class Builder extends FragmentBuilder {

    public CommentFragment build() {
      InjectedCommentFragment fragment = new InjectedCommentFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public Builder setDate(Date date) {
      // Stored under "date", the same key readArguments looks for.
      args.putSerializable("date", date);
      return this;
    }
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Per-instance notifier; onCreate installs it while registering so this fragment is the listener
   * it notifies.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map extras = new HashMap();
  private View rootView;

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    viewModel = CommentController.create(getActivity(), this);
    dataService = DialogService.create(getActivity(), this);
  }

  private void readArguments() {
    Bundle bundle = getArguments();
    // With no arguments or no "date" key, date stays null.
    if (bundle == null) return;
    if (bundle.containsKey("date"))
      date = (Date) bundle.getSerializable("date");
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    webView = (WebView) viewFinder.internalFindViewById(R.id.webview);
    scrollView = (CustomNestedScrollView) viewFinder.internalFindViewById(R.id.scroll_view);
    // Runs only after both views are bound, because setupViews uses them right away.
    setupViews();
  }

  @Override
  public View internalFindViewById(int resId) {
    // Before onCreateView or after onDestroyView there is no root, so lookups give null.
    if (rootView == null) return null;
    return rootView.findViewById(resId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in around registration and the previous one is restored afterwards,
    // so registration made here goes to this instance's injector only.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflated without attaching to the container; the fragment framework adds the returned view
      // itself.
      rootView = inflater.inflate(R.layout.fragment_comment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // The views are cleared with the root, so posted scroll callbacks and listeners see null and
    // skip their work.
    webView = null;
    scrollView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }
}
