/*
 * Search screen with five modes chosen from a dialog. Pages 0 to 2 search parts of the Bible and
 * show hits in resultsView. Page 3 lists prayers and page 4 lists dictionary entries, both in
 * listView. The page number lives in searchModel, and -1 means no mode has been picked yet. Each
 * mode attaches its query listener, click handler and observable listeners, and onResume uses
 * restoreState to rebuild the current mode from the controllers' stored values. setupView must run
 * before the other methods, because it creates the results adapter and finds the toolbar and app
 * bar. onResume and onPause switch the toolbar click, elevation and back-navigation behavior on
 * and off.
 */
package fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.ProgressDialogService;

import callbacks.BackNavigationHost;
import app.adapters.ItemListAdapter;
import app.adapters.PrayerListAdapter;
import app.adapters.SearchResultsAdapter;
import app.controllers.PrayerController;
import app.controllers.QueryListenerBase;
import app.controllers.SearchControllerBase;
import com.afollestad.materialdialogs.MaterialDialog;
import app.observable.ObservableValue;
import app.observable.ValueListener;
import app.prayers.PrayerViewFragment;
import org.apache.commons.lang3.StringUtils;
import app.util.NetworkUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends BaseFragment{
	
	/**
	 * Created in setupView; showResults writes into it.
	 */
	SearchResultsAdapter adapter;
	AppBarLayout appBar;
	
	RecyclerView resultsView;
	ListView listView;
	SearchView searchView;
	TextView emptyView;
	Toolbar toolbar;
	ProgressDialogService progressService;
	LanguagesService languagesService;


	DialogHelper dialogs;
	/**
	 * Assigned only by showModeDialog; setupView attaches the back-key handler to it.
	 */
	MaterialDialog modeDialog;

	FirebaseAnalytics analytics;

	SearchControllerBase searchModel;
	QueryListenerBase dictionaryModel;
	PrayerController prayerModel;

	// Each listener is made once, so that addListener knows it again when a mode switch or a
	// resume adds it, and no handler runs twice.
	private final ValueListener<ArrayList> resultsListener = this::onResultsChanged;
	private final ValueListener<Boolean> loadingListener = this::postEmptyVisible;
	private final ValueListener<List> dictionariesListener = this::showDictionaries;
	private final ValueListener<Boolean> dictionaryEmptyListener = this::setDictionaryEmptyVisible;
	private final ValueListener<List> prayersListener = this::showPrayers;
	private final ValueListener<Boolean> prayerEmptyListener = this::setPrayerEmptyVisible;

	private void clearResults(){
		// A new empty list replaces the current value instead of clearing the old list in place.
		searchModel.results.setValue(new ArrayList<>());
	}

	/**
	 * Maps the page to a title: 0 to old testament, 1 to new testament, 2 to whole Bible, 3 to
	 * prayers, 4 to dictionary, and -1 or any other value to the generic search title.
	 */
	private String modeTitle() {
		String title;
		switch (searchModel.getPage()) {
			case 0:
				title = getResources().getString(R.string.search_old_testament);
				break;
			case 1:
				title = getResources().getString(R.string.search_new_testament);
				break;
			case 2:
				title = getResources().getString(R.string.search_whole_bible);
				break;
			case 3:
				title = getResources().getString(R.string.search_prayers);
				break;
			case 4:
				title = getResources().getString(R.string.search_dictionary);
				break;
			default:
				title = getResources().getString(R.string.title_search);
		}
		return title;
	}

	private void onModeSelected(int selection) {
		// The dialog callback can arrive after the fragment is detached, and getResources then
		// throws, so it returns early.
		if (!isAdded()) {
			return;
		}
		searchModel.setPage(selection);
		if (searchView != null) {
			// Clears the query without submitting it, so switching modes does not start a search.
			searchView.setQuery("", false);
		}
		// The selection index equals the page number because showModeDialog lists the options in
		// page order.
		if (selection == 0) {
			toolbar.setTitle(getResources().getString(R.string.search_old_testament));
			showSearchResults(0);
			clearResults();
		}
		else if (selection == 1) {
			toolbar.setTitle(getResources().getString(R.string.search_new_testament));
			showSearchResults(1);
			clearResults();
		}
		else if (selection == 2) {
			toolbar.setTitle(getResources().getString(R.string.search_whole_bible));
			showSearchResults(2);
			clearResults();
		}
		else if (selection == 3) {
			toolbar.setTitle(getResources().getString(R.string.search_prayers));
			// If loading the prayers throws SQLException, only the stack trace is printed and
			// resultsData keeps its previous value.
			try {
				prayerModel.resultsData.setValue(prayerModel.getPrayerList());
			} catch (SQLException ignored) {
				ignored.printStackTrace();
			}
			showPrayerMode();
		}
		else if (selection == 4) {
			toolbar.setTitle(getResources().getString(R.string.search_dictionary));
			// The dictionary is loaded before showDictionaryMode, whose notifyListeners call then
			// pushes the current results to the list.
			dictionaryModel.loadAll();
			showDictionaryMode();
		}
	}

	private void onTitleClick(View view) {
		showModeDialog();
	}

	// Back on the mode dialog leaves search for the widget screen
	private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the dialog is closed and the widget list is
		// added instead of the usual back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			addFragment(ListFragment.newBuilder().build(), "widget_fragment");
			return true;
		}
		return false;
	}

	private void onMenuClick(View view) {
		showModeDialog();
	}

	private void setEmptyVisible(Boolean visible) {
		if (visible) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void postEmptyVisible(ObservableValue observableValue, Boolean newValue) {
		// setEmptyVisible always runs on the UI thread, whichever thread changed the loading
		// value.
		getActivity().runOnUiThread(() -> setEmptyVisible(newValue));
	}

	private void onResultsChanged(ObservableValue observableValue, ArrayList newValue) {
		showResults(newValue);
	}

	private void showDictionaries(ObservableValue observableValue, List newValue) {
		this.listView.setAdapter(new ItemListAdapter(getActivity(), newValue));
	}

	private void openDictionary(AdapterView adapterView, View view, int i, long l) {
		// While offline, only a dialog is shown, and only if the activity still exists and is not
		// finishing.
		if (!NetworkUtils.isOnline(view.getContext())) {
			Activity context = getActivity();
			if (context != null && !context.isFinishing()) {
				dialogs.createTitledMessageDialog(context.getString(R.string.no_internet_title), context.getString(R.string.no_internet_message)).show();
			}
		} else {
			// The click position indexes the controller's current results, so this relies on the
			// list adapter being built from that same list.
			Dictionary entry = (Dictionary) dictionaryModel.results.getValue().get(i);
			BaseFragment.hideKeyboard(getActivity(), searchView.getWindowToken());
			showFragment(InjectedDictionaryEntryFragment.builder().withDictionary(entry).build(), "dictionary_fragment");
		}
	}

	private void setDictionaryEmptyVisible(ObservableValue observableValue, Boolean newValue) {
		if (newValue) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void showPrayers(ObservableValue observableValue, List newValue) {
		this.listView.setAdapter(new PrayerListAdapter(getActivity(), newValue));
	}

	/**
	 * Follows the same offline check and indexing as openDictionary, using prayerModel.resultsData
	 * as the source list.
	 */
	private void openPrayer(AdapterView adapterView, View view, int i, long l) {
		if (!NetworkUtils.isOnline(view.getContext())) {
			Activity context = getActivity();
			if (context != null && !context.isFinishing()) {
				dialogs.createTitledMessageDialog(context.getString(R.string.no_internet_title), context.getString(R.string.no_internet_message)).show();
			}
		} else {
			Prayer prayer = (Prayer) prayerModel.resultsData.getValue().get(i);
			BaseFragment.hideKeyboard(getActivity(), searchView.getWindowToken());
			showFragment(PrayerViewFragment.newInstance().prayer(prayer).build(), "prayers_fragment");
		}
	}

	private void setPrayerEmptyVisible(ObservableValue observableValue, Boolean newValue) {
		if (newValue) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the search results list for the given page and wires the query listener
	 */
	private void showSearchResults(int page) {
		// Sets the page again, so restoreState can call this method on its own.
		searchModel.setPage(page);
		listView.setVisibility(View.GONE);
		resultsView.setVisibility(View.VISIBLE);
		searchModel.results.addListener(resultsListener);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submits are searched only on pages 0 to 2 and only with more than two
				// characters; for example, "ab" is ignored while "abc" is searched as "abc". True
				// is returned either way, so the submit counts as handled.
				if (searchModel.getPage() <= 2 && query.length() > 2) {
					hideKeyboard(getActivity(), searchView.getWindowToken());
					// Stripping with an empty set of characters leaves the query as typed; it is
					// only lowercased before searching.
					String treated = StringUtils.strip(query, "");
					searchModel.search(treated.toLowerCase());
				}
				return true;
			}
		});

		searchModel.loading.addListener(loadingListener);
	}

	/**
	 * Switches the screen to dictionary mode
	 */
	private void showDictionaryMode() {
		resultsView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The adapter is removed so the previous mode's items are not shown until dictionary
		// results arrive.
		listView.setAdapter(null);
		this.searchView.setOnQueryTextListener(dictionaryModel);
		dictionaryModel.results.addListener(dictionariesListener);
		listView.setOnItemClickListener(this::openDictionary);
		dictionaryModel.isEmpty.addListener(dictionaryEmptyListener);
		// Replays the current results to dictionariesListener right away instead of waiting for
		// the next change.
		dictionaryModel.results.notifyListeners();
	}

	/**
	 * Switches the screen to prayer mode
	 */
	private void showPrayerMode() {
		resultsView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(null);
		try {
			// If the query throws SQLException, the list keeps the null adapter set just above.
			listView.setAdapter(new PrayerListAdapter(getActivity(), prayerModel.getPrayerList()));
		} catch (SQLException ignored) {
			ignored.printStackTrace();
		}
		searchView.setOnQueryTextListener(prayerModel);
		prayerModel.resultsData.addListener(prayersListener);
		listView.setOnItemClickListener(this::openPrayer);
		prayerModel.emptyState.addListener(prayerEmptyListener);
	}

	@Override
	protected CharSequence getScreenTitle(){
		return modeTitle();
	}

	/**
	 * Sets the toolbar title for the current search page
	 */
	private void updateTitle() {
		// Uses the same page-to-title mapping as modeTitle, but writes it straight to the toolbar.
		switch (searchModel.getPage()) {
			case 0:
				toolbar.setTitle(getResources().getString(R.string.search_old_testament));
				break;
			case 1:
				toolbar.setTitle(getResources().getString(R.string.search_new_testament));
				break;
			case 2:
				toolbar.setTitle(getResources().getString(R.string.search_whole_bible));
				break;
			case 3:
				toolbar.setTitle(getResources().getString(R.string.search_prayers));
				break;
			case 4:
				toolbar.setTitle(getResources().getString(R.string.search_dictionary));
				break;
			default:
				toolbar.setTitle(getResources().getString(R.string.title_search));
		}
	}

	public void showModeDialog(){
		// The empty message is hidden while a mode is being chosen.
		this.emptyView.setVisibility(View.GONE);
		String[] items;
		// The dictionary entry is offered only when that language feature is enabled, so page 4
		// can be chosen only then.
		if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.DICTIONARY_SEARCH)) {
			items = new String[]{ getResources().getString(R.string.old_testament),
					getResources().getString(R.string.new_testament),
					getResources().getString(R.string.whole_bible),
					getResources().getString(R.string.title_prayers),
					getResources().getString(R.string.title_dictionary) };
		} else {
			items = new String[]{ getResources().getString(R.string.old_testament),
					getResources().getString(R.string.new_testament),
					getResources().getString(R.string.whole_bible),
					getResources().getString(R.string.title_prayers) };
		}

		// onModeSelected receives the chosen position, which is used directly as the page number.
		modeDialog = dialogs.createSingleChoiceDialog(R.string.search_mode_title, Arrays.asList(items), this::onModeSelected);
		modeDialog.show();
	}

	/**
	 * Shows up search results
	 */
	public void showResults(ArrayList results){
		// The adapter must already exist, which means setupView has run.
		adapter.setResults(results, dialogs);
		adapter.notifyDataSetChanged();
		// An empty result list leaves emptyView as it is; only a non-empty list hides it here.
		if(results.size() > 0){
			if(emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Do final initialization, set view and model options
	 */
	public void setupView() {
		// Retaining the instance keeps this fragment and its field values across configuration
		// changes.
		setRetainInstance(true);
		toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		toolbar.setOnClickListener(this::onTitleClick);
		adapter = new SearchResultsAdapter(getContext());
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		resultsView.setLayoutManager(llm);
		resultsView.setAdapter(adapter);

		appBar = (AppBarLayout) getActivity().findViewById(R.id.appbar);
		ViewCompat.setElevation(appBar, 0);

		// A page of -1 means no mode has been chosen, so the mode dialog opens straight away.
		if(searchModel.getPage() == -1){
			showModeDialog();
		}
		modeDialog.setOnKeyListener(this::onDialogKey);
	}

	/**
	 * Restores the current mode from the model
	 */
	public void restoreState(){
		// Rebuilds the screen for the stored page; for example, page 4 re-enters dictionary mode
		// and lists the cached dictionary results, while -1 changes nothing.
		if(searchModel.getPage() == 3){
			showPrayerMode();
			// Replaces the adapter that showPrayerMode built from the database with one built from
			// the last stored prayer results, which may be a filtered list.
			listView.setAdapter(new PrayerListAdapter(getActivity(), prayerModel.resultsData.getValue()));
		} else if (searchModel.getPage() == 4) {
			showDictionaryMode();
			listView.setAdapter(new ItemListAdapter(getActivity(), dictionaryModel.results.getValue()));
		} else if(searchModel.getPage() < 3 && searchModel.getPage() > -1){
			showSearchResults(searchModel.getPage());
			// Redisplays the last search results the controller holds, so returning to the screen
			// keeps the hits.
			showResults(searchModel.results.getValue());
		}
	}

	@Override
	public void onCreate(Bundle args){
		super.onCreate(args);
		analytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString(getString(R.string.analytics_screen_name_key), "search_fragment");
		analytics.logEvent("search_fragment", bundle);
	}
	
	@Override
	public void onPause(){
		// Restores the toolbar elevation that setupView and onResume set to zero while search is
		// shown.
		ViewCompat.setElevation(appBar, getResources().getDimension(R.dimen.toolbar_elevation));
		BaseFragment.hideKeyboardFromFocus(getActivity(), getContext());
		toolbar.setOnClickListener(null);
		if(getActivity() instanceof BackNavigationHost) {
			((BackNavigationHost)getActivity()).setWidgetOnBack(false);
		}
		super.onPause();
	}
	
	@Override
	public void onResume(){
		// The title and mode are restored before the toolbar click handler is attached again.
		updateTitle();
		restoreState();
		toolbar.setOnClickListener(this::onMenuClick);
		ViewCompat.setElevation(appBar, 0);
		// While search is in the foreground, the host is told to route back navigation to the
		// widget screen; onPause turns this off again.
		if(getActivity() instanceof BackNavigationHost) {
			((BackNavigationHost)getActivity()).setWidgetOnBack(true);
		}
		super.onResume();
	}

}
