package app.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import builders.FragmentBuilder;
import app.controllers.PagesController;
import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

public final class LectioTabsFragment extends LectioPagerFragment implements ViewFinder, InjectionTarget {
	
	private final InjectionHelper stateRegistry = new InjectionHelper();
	private final Map tags = new HashMap();
	private View rootView;
	
	public static Builder newInstance() {
		return new Builder();
	}
	
	/**
	 * Controller created before super.onCreate so setupPager finds it.
	 */
	private void inject(Bundle bundle) {
		InjectionHelper.register(this);
		viewModel = PagesController.create(getActivity(), this);
	}
	
	/**
	 * Both views must be assigned before setupPager, which uses them directly.
	 */
	public void findViews(ViewFinder viewFinder1) {
		this.viewPager = (ViewPager) viewFinder1.findView(2131297094);
		this.tabLayout = (TabLayout) viewFinder1.findView(2131297022);
		this.setupPager();
	}
	
	public View findView(int id) {
		View root = this.rootView;
		return root == null ? null : root.findViewById(id);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// this fragment's registry is active while its dependencies are injected
		InjectionHelper previous = InjectionHelper.replace(this.stateRegistry);
		this.inject(savedInstanceState);
		super.onCreate(savedInstanceState);
		InjectionHelper.replace(previous);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to inflating this layout only when the superclass supplies no view.
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView == null) {
			this.rootView = inflater.inflate(2131492963, container, false);
		}
		
		return this.rootView;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		this.rootView = null;
		// View fields cleared with the view so nothing holds the destroyed hierarchy.
		this.viewPager = null;
		this.tabLayout = null;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Lets the registry resolve views against the new rootView.
		this.stateRegistry.notifyViewChanged(this);
	}
	
	public static class Builder extends FragmentBuilder {
		/**
		 * Arguments are the builder's bundle, passed through unchanged.
		 */
		public LectioPagerFragment build() {
			LectioTabsFragment fragment = new LectioTabsFragment();
			fragment.setArguments(this.args);
			return fragment;
		}
	}
}
