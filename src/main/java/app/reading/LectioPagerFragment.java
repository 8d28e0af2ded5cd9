/*
 * Shows the two parts of a lectio guide as tabs, each an HtmlFragment, in a ViewPager bound to a
 * TabLayout. setupPager listens on the PageLoader's lectioState and rebuilds the pages whenever a
 * LectioPage arrives. It then calls loadLectio and flattens the activity's app bar. onResume and
 * onPause switch the flat app bar and back navigation on and off.
 */
package app.reading;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fensara.biblia.R;
import com.fensara.biblia.models.LectioPage;

import callbacks.DrawerActivity;
import app.adapters.FragmentTabAdapter;
import app.controllers.PageLoader;
import fragments.BaseFragment;
import app.observable.ObservableValue;
import app.observable.ValueListener;

public class LectioPagerFragment extends BaseFragment {
	ViewPager viewPager;
	
	TabLayout tabLayout;
	
	AppBarLayout appBar;
	
	PageLoader viewModel;
	FragmentTabAdapter adapter;
	
	
	@Override
	protected CharSequence getScreenTitle() {
		return getString(R.string.title_lectio_guide);
	}
	
	public void setupPager() {
		adapter = new FragmentTabAdapter(getChildFragmentManager(), getActivity());
		viewModel.lectioState.addListener(new ValueListener<LectioPage>() {
			@Override
			public void onValueChanged(ObservableValue<LectioPage> binding,
							LectioPage data) {
				showPage(binding, data);
			}
			
			public void showPage(ObservableValue<LectioPage> binder, LectioPage lectio) {
				
				// Clearing first keeps repeated values from adding more than two pages; setting
				// the adapter again makes the pager show the new fragments.
				adapter.clearFragments();
				adapter.addFragment(HtmlFragment.newInstance()
								.withText(lectio.getGuide1())
								.build());
				adapter.addFragment(HtmlFragment.newInstance()
								.withText(lectio.getGuide2())
								.build());
				
				viewPager.setAdapter(adapter);
				tabLayout.setupWithViewPager(viewPager);
			}
		});
		// The listener is registered before loading so the loaded page reaches it.
		viewModel.loadLectio();
		appBar = (AppBarLayout) getActivity().findViewById(R.id.appbar);
		ViewCompat.setElevation(appBar, 0.0F);
	}
	
	public void onPause() {
		super.onPause();
		// Restores the app bar elevation and hides the back arrow when leaving.
		ViewCompat.setElevation(appBar, getResources().getDimension(R.dimen.toolbar_elevation));
		((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
	}
	
	public void onResume() {
		super.onResume();
		ViewCompat.setElevation(appBar, 0.0F);
		((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
	}
}
