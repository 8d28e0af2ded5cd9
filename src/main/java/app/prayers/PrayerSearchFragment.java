/*
 * Searches prayers. The list starts with the full prayer list from the view model, the view model
 * receives the search box's query text, and each change of its resultsData rebuilds the list from
 * the new results. Subclasses set listView, dialogHelper and viewModel and call setupSearch once
 * the view exists. While resumed, the app bar loses its elevation, back navigation is on, and the
 * keyboard is toggled with focus on the search box; onPause undoes these.
 */
package app.prayers;

import app.adapters.PrayerListAdapter;

import fragments.BaseFragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.DialogHelper;

import java.sql.SQLException;
import java.util.List;

import app.controllers.PrayerController;

import app.observable.ObservableValue;
import app.observable.ValueListener;

import callbacks.DrawerActivity;

import app.util.NetworkUtils;

public class PrayerSearchFragment extends BaseFragment {
    ListView listView;

    DialogHelper dialogHelper;

    PrayerController viewModel;

    SearchView searchView;

    Toolbar toolbar;

    AppBarLayout appBar;

    public PrayerSearchFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the app bar's usual elevation, which onResume sets to 0 while search is shown.
        ViewCompat.setElevation(this.appBar, this.getResources().getDimension(R.dimen.toolbar_elevation));
        if (this.getActivity() instanceof DrawerActivity)
            ((DrawerActivity) this.getActivity()).setBackNavigationEnabled(false);

        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than hiding it, pairing with the toggle in onResume.
        imm.toggleSoftInput(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 0);

        ViewCompat.setElevation(this.appBar, 0.0F);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return null;
    }

    public void setupSearch() {
        // The toolbar and search view are looked up across the whole activity, replacing any
        // search view already set.
        this.toolbar = (Toolbar) this.getActivity().findViewById(R.id.toolbar);
        this.searchView = (SearchView) this.getActivity().findViewById(R.id.search_view);

        // If reading the prayer list throws SQLException, the trace is printed and the list and
        // results stay without data.
        try {
            this.listView.setAdapter(new PrayerListAdapter(this.getActivity(), this.viewModel.getPrayerList()));
            // Seeding resultsData with the full list keeps item clicks, which read resultsData,
            // matched to the rows shown before any query.
            this.viewModel.resultsData.setValue(this.viewModel.getPrayerList());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Query text events go to the view model; the listener below replaces the adapter whenever
        // resultsData changes.
        this.searchView.setOnQueryTextListener(this.viewModel);
        this.viewModel.resultsData.addListener(new ValueListener() {
            @Override
            public void onValueChanged(ObservableValue property, Object value) {
                showResults(property, (List) value);
            }

            public void showResults(ObservableValue property, List results) {
                listView.setAdapter(new PrayerListAdapter(getActivity(), results));
            }
        });
        this.appBar = (AppBarLayout) this.getActivity().findViewById(R.id.appbar);
        if (this.getActivity() instanceof DrawerActivity)
            ((DrawerActivity) this.getActivity()).setBackNavigationEnabled(true);

        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!NetworkUtils.isOnline(view.getContext())) {
                FragmentActivity activity = this.getActivity();
                if (activity != null && !activity.isFinishing())
                    this.dialogHelper.createTitledMessageDialog(activity.getString(R.string.no_internet_title), activity.getString(R.string.no_internet_message)).show();
            } else {
                // The prayer is taken from resultsData at the clicked position, so it matches the
                // adapter built from that same list.
                Prayer prayer = (Prayer) this.viewModel.resultsData.getValue().get(position);
                // The keyboard is hidden before the reading screen replaces this one.
                hideKeyboardFromFocus(PrayerSearchFragment.this.getActivity(), PrayerSearchFragment.this.getContext());
                this.showFragment(PrayerViewFragment.newInstance().prayer(prayer).build(), "prayers_fragment");
            }

        });
    }

}
