/*
 * Concrete LectioDivinaFragment wired with AndroidAnnotations view notification. onCreate installs
 * this fragment's notifier while inject registers the fragment and creates the controller, theme
 * service and dialog service. After onViewCreated the notifier calls onViewChanged, which finds
 * the WebView and scroll view in fragment_lectio_divina and runs initViews.
 */
package app.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.LectioDivinaController;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class LectioDivinaScrollFragment extends LectioDivinaFragment implements HasViews, OnViewChangedListener {
	
	private final OnViewChangedNotifier stateRegistry = new OnViewChangedNotifier();
	private final Map tags = new HashMap();
	private View rootView;
	
	public static Builder newInstance() {
		return new Builder();
	}
	
	/**
	 * Runs before super.onCreate so viewModel, settings and helper are set before any lifecycle
	 * code of the parent classes and before initViews needs them.
	 */
	private void inject(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		viewModel = LectioDivinaController.create(getActivity(), this);
		settings = ThemeService.createWithExtra(getActivity(), this);
		helper = DialogService.create(getActivity(), this);
	}
	
	/**
	 * initViews uses both views without null checks, so both ids must exist in the inflated
	 * layout.
	 */
	public void onViewChanged(HasViews viewFinder1) {
		this.webView = (WebView) viewFinder1.internalFindViewById(R.id.webview);
		this.scrollView = (CustomNestedScrollView) viewFinder1.internalFindViewById(R.id.scroll_view);
		this.initViews();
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
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_lectio_divina, container, false);
		}
		
		return this.rootView;
	}
	
	/**
	 * initViews retains the instance across configuration changes, so the old views are released
	 * here and looked up again for the next view.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.rootView = null;
		this.webView = null;
		this.scrollView = null;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.stateRegistry.notifyViewChanged(this);
	}
	
	public static class Builder extends FragmentBuilder {
		/**
		 * No arguments are added here; the builder's bundle is attached as is.
		 */
		public LectioDivinaFragment build() {
			LectioDivinaScrollFragment fragment = new LectioDivinaScrollFragment();
			fragment.setArguments(this.args);
			return fragment;
		}
	}
}
