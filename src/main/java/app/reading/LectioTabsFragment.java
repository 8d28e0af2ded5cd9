/*
 * Concrete LectioPagerFragment wired with AndroidAnnotations view notification. onCreate installs
 * this fragment's notifier while inject registers the fragment and creates the PagesController as
 * viewModel. After onViewCreated the notifier calls onViewChanged, which finds the pager and tab
 * layout in fragment_lectio_tabs and runs setupPager.
 */
package app.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.PagesController;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import com.fensara.biblia.R;

public final class LectioTabsFragment extends LectioPagerFragment implements HasViews, OnViewChangedListener {
	
	private final OnViewChangedNotifier stateRegistry = new OnViewChangedNotifier();
	private final Map tags = new HashMap();
	private View rootView;
	
	public static Builder newInstance() {
		return new Builder();
	}
	
	/**
	 * Runs before super.onCreate, so viewModel exists before setupPager registers its listener.
	 */
	private void inject(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		viewModel = PagesController.create(getActivity(), this);
	}
	
	/**
	 * setupPager uses both views, and the activity's app bar, without null checks.
	 */
	public void onViewChanged(HasViews viewFinder1) {
		this.viewPager = (ViewPager) viewFinder1.internalFindViewById(R.id.view_pager);
		this.tabLayout = (TabLayout) viewFinder1.internalFindViewById(R.id.tab_layout);
		this.setupPager();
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
	
	/**
	 * Falls back to fragment_lectio_tabs when the parent class supplies no view.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.fragment_lectio_tabs, container, false);
		}
		
		return this.rootView;
	}
	
	/**
	 * Clearing the references stops lookups on a destroyed view; the next onViewChanged sets them
	 * again.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.rootView = null;
		this.viewPager = null;
		this.tabLayout = null;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.stateRegistry.notifyViewChanged(this);
	}
	
	public static class Builder extends FragmentBuilder {
		/**
		 * Returns the parent type, which is how LectioDivinaFragment's menu opens this screen.
		 */
		public LectioPagerFragment build() {
			LectioTabsFragment fragment = new LectioTabsFragment();
			fragment.setArguments(this.args);
			return fragment;
		}
	}
}
