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

import builder.FragmentBuilder;
import app.controllers.ExtrasController2;

import java.util.HashMap;
import java.util.Map;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

/**
 * Fills the view and service fields declared in BaseFragment2 from its arguments and factories,
 * and wires views once the layout exists; built through ExtraContentBuilder so the "extra"
 * argument survives recreation.
 */
public final class ExtraContentFragment extends BaseFragment2
    implements ViewFinder, InjectionTarget {
  private final InjectionHelper injectHelper = new InjectionHelper();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static ExtraContentBuilder newBuilder() {
    return new ExtraContentBuilder();
  }

  private void injectDependencies(Bundle savedInstance) {
    InjectionHelper.bind(this);
    readArguments();

    // Each service factory receives this fragment as well as the activity, so it must run after
    // onAttach, when getActivity() is non-null.
    dialogService = DialogService.create(getActivity(), this);
    extrasController = ExtrasController2.create(getActivity(), this);
    themeService = ThemeService.createWithExtra(getActivity(), this);
    parentalControlService = ParentalControlService.create(getActivity(), this);
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments == null) return;

    // A missing key leaves extra at its inherited value rather than clearing it.
    if (arguments.containsKey("extra")){
      extra = (Extra) arguments.getSerializable("extra");
    }
  }

  @Override
  public void bindViews(ViewFinder root) {
    webView = (WebView) root.findViewById(R.id.webview);
    scrollView = (CustomNestedScrollView) root.findViewById(R.id.scroll_view);

    // Runs only after both views are looked up; either may be null if the layout lacks the id.
    updateViews();
  }

  @Override
  public View findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The helper is swapped in only around injection and super.onCreate, then the previous one is
    // restored, so nested fragments created meanwhile see this helper.
    InjectionHelper cache = InjectionHelper.swap(injectHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    InjectionHelper.swap(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    // A layout supplied by the superclass wins; extra_fragment is inflated only when it returns
    // null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.extra_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are dropped so a retained fragment does not hold the old hierarchy; findViewById then
    // returns null until the next onCreateView.
    rootView = null;
    webView = null;
    scrollView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection of views happens here, after super, so rootView is already set and findViewById
    // can resolve ids.
    injectHelper.inject(this);
  }

  public static class ExtraContentBuilder extends FragmentBuilder {
    public BaseFragment2 build() {
      ExtraContentFragment fragment = new ExtraContentFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public ExtraContentBuilder withExtra(Extra extra) {
      // Extra must be Serializable; the same "extra" key is read back in readArguments.
      args.putSerializable("extra", extra);
      return this;
    }
  }
}
