/*
 * Shows a list of extras supplied by a controller and opens whichever extra the controller reports
 * as opened. setupList wires everything: it subscribes to the controller's extras list, which
 * rebuilds the adapter, and to its opened-extra value, which shows the new fragment. It then hands
 * the controller a permission callback and routes list clicks back to it. listView and model must
 * already be assigned when setupList runs; ExtrasListFragment does this in its injection and
 * view-lookup steps. When the controller asks for a permission, the system request is launched,
 * and a grant makes the controller retry its download.
 */
package fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.PermissionRequester;
import app.adapters.ItemListAdapter;
import app.controllers.ExtrasController;
import app.observable.ObservableValue;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.List;

public class BackupFragment extends BaseFragment {
    ListView listView;
    ExtrasController model;
    ItemListAdapter adapter;

    private final PermissionRequester callback;

    /**
     * Registering as a field initializer puts the launcher in place before the fragment is
     * created, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> this.onPermissionResult(isGranted));

    private void openExtrasFragment(ObservableValue observableValue, BaseFragment newValue) {
        showFragment(newValue, "extras_fragment");
    }

    private void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Only the clicked position is forwarded; the controller decides what that index means in
        // its own extras list.
        model.onExtraSelected(i);
    }

    /**
     * A grant retries the controller's download; a denial is only logged and nothing else changes.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            model.retryDownload();
        } else {
            String name = ExtraContentFragmentBase.class.getSimpleName();
            Log.d(name, "Write storage permission not granted.");
        }
    }

    private void requestStorage(String permission) {
        if (MainActivityBase.DEBUG) {
            Log.d("rku", "requested");
        }
        permissionLauncher.launch(permission);
    }

    private void applyItems(ObservableValue observableValue, List newValue) {
        // A fresh adapter is built for each new list value rather than updating the old one.
        adapter = new ItemListAdapter(getActivity(), newValue);
        listView.setAdapter(adapter);
    }

    public BackupFragment() {
        // The controller receives this callback in setupList, and each permission it passes is
        // launched through permissionLauncher.
        this.callback = permission -> this.requestStorage(permission);
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_extras);
    }

    public void setupList() {
        model.extras.addListener((observable, value) -> applyItems(observable, (List) value));
        model.openedExtras.addListener((observable, value) -> openExtrasFragment(observable, (BaseFragment) value));
		// Both listeners are attached before initialize, so any value the controller sets during
		// initialize already reaches applyItems or openExtrasFragment.
		model.initialize(this.callback);
        listView.setOnItemClickListener(this::onItemClick);
	}
}
