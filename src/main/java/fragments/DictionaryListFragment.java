/*
 * Lists dictionary entries in a searchable list and opens a tapped entry in its own fragment. The
 * search view passes query text to the view model, and the view model's results observable drives
 * the list adapter. initViews wires this up once the views are found, then calls loadAll to fill
 * the list. Tapping a row first checks connectivity, then builds an entry fragment carrying the
 * tapped Dictionary and shows it. The app bar's elevation is zero while this screen is resumed and
 * is restored on pause.
 */
package fragments;

import app.adapters.ItemListAdapter;

import app.util.NetworkUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.services.DialogHelper;

import java.util.List;

import app.controllers.QueryListenerBase;
import app.observable.ObservableValue;
import app.observable.ValueListener;

/**
 * Dictionary listing that filters headwords via a {@link SearchView}.
 */
public class DictionaryListFragment extends BaseFragment {
    ListView listView;
    SearchView searchView;
    AppBarLayout appBar;
    Toolbar toolbar;
    DialogHelper dialogs;
    QueryListenerBase viewModel;
    FirebaseAnalytics analytics;

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_dictionary);
    }

    public void initViews() {
        toolbar = getActivity().findViewById(R.id.toolbar);
        searchView.setOnQueryTextListener(viewModel);
        appBar = getActivity().findViewById(R.id.appbar);
        ViewCompat.setElevation(appBar, 0);
        // Each new results list replaces the adapter wholesale. The listener is added before
        // loadAll so that the list is filled by that first load.
        viewModel.results.addListener(new ValueListener() {
            @Override
            public void onValueChanged(ObservableValue observable, Object newValue) {
                bindItems(observable, (List) newValue);
            }

            private void bindItems(ObservableValue observable, List newValue) {
                listView.setAdapter(new ItemListAdapter(getActivity(), newValue));
            }
        });
        viewModel.loadAll();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When offline, a notice is shown only if the activity still exists and is not
                // finishing, and the method returns without opening the entry.
                if (!NetworkUtils.isOnline(view.getContext())) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        dialogs.createTitledMessageDialog(
                                activity.getString(R.string.no_internet_title),
                                activity.getString(R.string.no_internet_message)).show();
                    }
                    return;
                }
                // The position indexes the current results list, which is the list the adapter was
                // built from, so row 3 maps to element 3.
                Dictionary clicked = (Dictionary) viewModel.results.getValue().get(position);
                hideKeyboard(getActivity(), searchView.getWindowToken());
                // The chosen Dictionary travels in the fragment arguments under the "dictionary"
                // key, where the injected entry fragment reads it back.
                DictionaryEntryFragment fragment = InjectedDictionaryEntryFragment
                        .builder()
                        .withDictionary(clicked)
                        .build();
                showFragment(fragment, "dictionary_fragment");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "dictionary_fragment");
        analytics.logEvent("dictionary_fragment", bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboardFromFocus(getActivity(), getContext());
        // Puts back the usual toolbar elevation that initViews and onResume set to zero.
        ViewCompat.setElevation(appBar, getResources().getDimension(R.dimen.toolbar_elevation));
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewCompat.setElevation(appBar, 0);
    }
}
