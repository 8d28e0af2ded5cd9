/*
 * Base screen for prayers: a list that shows either every prayer type or the prayers of one type,
 * depending on whether prayerType is set. Subclasses supply listView, prayerService and
 * dialogHelper, then call loadContent. Picking a type opens a choice screen for it. Picking a
 * prayer opens its reading screen when the device is online. The search menu item opens the search
 * screen.
 */
package app.prayers;

import app.adapters.ItemListAdapter;

import fragments.BaseFragment;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.controllers.FavouritesBaseController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.services.DialogHelper;

import java.util.List;

import callbacks.DrawerActivity;

import app.util.NetworkUtils;

public class PrayerListFragment extends BaseFragment {

    ListView listView;

    MenuItem searchItem;

    MenuItem optionItem;
    /**
     * Raw lists whose items ItemListAdapter shows; click positions index into them directly, so
     * each must be the same list given to the current adapter.
     */
    List prayerTypes;
    List prayers;
    /**
     * Null for the top-level type list; set when listing one type's prayers.
     */
    PrayerType prayerType;

    DialogHelper dialogHelper;

    FavouritesBaseController prayerService;

    public PrayerListFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.prayer_list_menu, menu);
        SearchManager searchManager = (SearchManager) this.getActivity().getSystemService(Context.SEARCH_SERVICE);
        this.optionItem = menu.findItem(R.id.action_options);
        this.searchItem = menu.findItem(R.id.action_search);
        // Only the search action is shown on this screen.
        this.optionItem.setVisible(false);
        this.searchItem.setVisible(true);
    }

    /**
     * Search opens the search screen; every item, search or not, returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            this.showFragment(PrayerSearchViewFragment.newInstance().build(), "prayers_search_fragment");
        }
        return false;
    }

    @Override
    public void onPause() {
        // Back navigation is switched off on leaving; onResume switches it back on only for a
        // type's prayer list, not for the top level.
        super.onPause();
        ((DrawerActivity) this.getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.prayerType != null) {
            ((DrawerActivity) this.getActivity()).setBackNavigationEnabled(true);
        }

    }

    @Override
    protected CharSequence getScreenTitle() {
        return this.getString(R.string.title_prayers);
    }

    /**
     * Enables the options menu, then fills the list. For example, a null prayerType shows all
     * types, and a set one shows that type's prayers.
     */
    public void loadContent() {
        this.setHasOptionsMenu(true);
        if (this.prayerType != null) {
            this.loadPrayers(this.prayerType);
        } else {
            this.loadPrayerTypes();
        }

    }

    void loadPrayerTypes() {
        this.prayerTypes = this.prayerService.getAllPrayers();
        this.listView.setAdapter(new ItemListAdapter(this.getActivity(), this.prayerTypes));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked type goes into the new fragment's arguments, where it becomes that
                // fragment's prayerType.
                showFragment(PrayerChoiceFragment.newInstance().setPrayerType((PrayerType) prayerTypes.get(i)).build(), "prayer_choice_fragment");
            }
        });
    }

    void loadPrayers(PrayerType prayerType) {
        this.prayers = this.prayerService.getFavouritesByType(prayerType);
        this.listView.setAdapter(new ItemListAdapter(this.getActivity(), this.prayers));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When offline, a no-internet dialog is shown instead of opening the prayer, and
                // only while the activity is not finishing.
                if (!NetworkUtils.isOnline(view.getContext())) {
                    FragmentActivity activity = PrayerListFragment.this.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        dialogHelper.createTitledMessageDialog(activity.getString(R.string.no_internet_title), activity.getString(R.string.no_internet_message)).show();
                    }
                } else {
                    showFragment(PrayerViewFragment.newInstance().prayer((Prayer) prayers.get(i)).build(), "prayers_fragment");
                }
            }
        });
    }
}
