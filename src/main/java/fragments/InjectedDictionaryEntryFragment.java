/*
 * Gives DictionaryEntryFragment its dependencies and views. In onCreate it installs its own
 * view-change notifier, registers itself, reads the dictionary from the arguments and creates the
 * theme settings, then restores the previous notifier. After the view is created, the notifier
 * calls onViewChanged, which finds the name and web views in the root view and calls showEntry.
 * The nested Builder puts a Dictionary into the arguments and returns a new instance.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.services.ThemeService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class InjectedDictionaryEntryFragment extends DictionaryEntryFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map viewCache = new HashMap();
  private View rootView;

  public static Builder builder() {
    return new Builder();
  }

  private void inject(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    settings = ThemeService.createWithExtra(getActivity(), this);
  }

  /**
   * Leaves dictionary untouched when there are no arguments or no "dictionary" key;
   * Builder.withDictionary is what stores that key.
   */
  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null && arguments.containsKey("dictionary")) {
      dictionary = (Dictionary) arguments.getSerializable("dictionary");
    }
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    nameView = (TextView) viewFinder.internalFindViewById(R.id.name);
    contentView = (WebView) viewFinder.internalFindViewById(R.id.webview);
    showEntry();
  }

  @Override
  public View internalFindViewById(int i) {
    // Returns null before onCreateView has run and after onDestroyView, because rootView is null
    // at those times.
    View view = this.rootView;
    if (view == null) {
      return null;
    }
    return view.findViewById(i);
  }

  @Override
  public void onCreate(Bundle bundle) {
    // The static registration in inject goes to whichever notifier replaceNotifier has installed,
    // so the swap must come first. Injection also runs before super.onCreate, so the fields are
    // set before the parent's onCreate runs.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injector);
    inject(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Uses the parent's view when it supplies one; otherwise inflates the entry layout without
    // attaching it to the container.
    View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
    this.rootView = onCreateView;
    if (onCreateView == null) {
      this.rootView = layoutInflater.inflate(R.layout.fragment_dictionary_entry, viewGroup, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view references so the destroyed view hierarchy is no longer held by the fragment.
    this.rootView = null;
    this.nameView = null;
    this.contentView = null;
  }

  /**
   * Notifies the helper, which calls onViewChanged now that the root view is set.
   */
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.injector.notifyViewChanged(this);
  }

  public static class Builder extends FragmentBuilder {
    public DictionaryEntryFragment build() {
      InjectedDictionaryEntryFragment injectedDictionaryEntryFragment = new InjectedDictionaryEntryFragment();
      injectedDictionaryEntryFragment.setArguments(this.args);
      return injectedDictionaryEntryFragment;
    }

    public Builder withDictionary(Dictionary dictionary) {
      this.args.putSerializable("dictionary", dictionary);
      return this;
    }
  }
}
