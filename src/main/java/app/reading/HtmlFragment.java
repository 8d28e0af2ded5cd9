/*
 * Displays one HTML string, passed as the text argument, through BaseWebFragment's themed WebView,
 * wired with AndroidAnnotations view notification. onCreate installs this fragment's notifier
 * while inject registers the fragment, reads the argument into html and creates the theme service.
 * After onViewCreated the notifier calls onViewChanged, which looks up the WebView and runs
 * setupWebView. Instances are made through Builder so the text lands in the arguments.
 */
package app.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeService;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import java.util.HashMap;
import java.util.Map;

public final class HtmlFragment extends BaseWebFragment implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier stateRegistry = new OnViewChangedNotifier();
	private final Map tags = new HashMap();
	private View rootView;

	public static Builder newInstance() {
		return new Builder();
	}

	private void inject(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.readArguments();
		this.theme = ThemeService.createWithExtra(this.getActivity(), this);
	}

	/**
	 * Without arguments or a text key, html keeps its current value, which is null for a new
	 * instance.
	 */
	private void readArguments() {
		Bundle args = this.getArguments();
		if (args != null && args.containsKey("text")) {
			this.html = args.getString("text");
		}
	}

	public void onViewChanged(HasViews viewFinder1) {
	
		this.webView = (WebView) viewFinder1.internalFindViewById(R.id.webview);
		this.setupWebView();
	}

	public View internalFindViewById(int id) {
		View root = this.rootView;
		return root == null ? null : root.findViewById(id);
	}

	public void onCreate(Bundle savedInstanceState) {
		// this fragment's registry is active while its dependencies are injected
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.stateRegistry);
		this.inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent class is used when present; otherwise fragment_html is inflated.
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_html, container, false);
		}

		return this.rootView;
	}

	/**
	 * Dropping the references makes internalFindViewById return null and releases the WebView once
	 * the view is gone.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.rootView = null;
		this.webView = null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.stateRegistry.notifyViewChanged(this);
	}

	public static class Builder extends FragmentBuilder {
		/**
		 * Stores the text under the same key readArguments looks for.
		 */
		public HtmlFragment.Builder withText(String text) {
			this.args.putString("text", text);
			return this;
		}

		public BaseWebFragment build() {
			HtmlFragment fragment = new HtmlFragment();
			fragment.setArguments(this.args);
			return fragment;
		}
	}
}
