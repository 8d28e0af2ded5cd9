/*
 * Shows the prayers of one prayer type, picked from the type list, by adding view wiring and
 * argument reading to the list screen. The builder stores the type in the arguments under
 * "prayerType". onCreate reads it back and creates the favourites controller and dialog service
 * while this fragment's notifier is current. Once the view exists, onViewCreated fires
 * onViewChanged, which finds the list view and calls loadContent. Because prayerType is then set,
 * loadContent lists that type's prayers instead of the types.
 */
package app.prayers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.services.DialogService;

import java.util.HashMap;
import java.util.Map;

import app.controllers.FavouritesController;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PrayerChoiceFragment extends PrayerListFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView; internalFindViewById returns null while this is null,
     * which is before view creation and after onDestroyView.
     */
    private View contentView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map extras = new HashMap<>();

    public static PrayerChoiceFragment.Builder newInstance() {
        return new PrayerChoiceFragment.Builder();
    }

    public PrayerChoiceFragment() {
    }

    /**
     * With no arguments or no "prayerType" key, prayerType stays as it was, and loadContent then
     * lists prayer types instead.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("prayerType")) {
            this.prayerType = (PrayerType) arguments.getSerializable("prayerType");
        }
    }

    /**
     * Registering here attaches onViewChanged to the notifier that onCreate has installed, so this
     * must run inside that replace/restore pair.
     */
    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readArguments();
        this.prayerService = FavouritesController.getInstance(this.getActivity(), this);
        this.dialogHelper = DialogService.create(this.getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs after the view exists, so the list view is present and the services set in onCreate
        // are ready for loadContent.
        this.listView = (ListView) finder.internalFindViewById(R.id.list_view);
        this.loadContent();
    }

    @Override
    public View internalFindViewById(int id) {
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are injected while this fragment's helper is the current one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The inherited onCreateView may return no view; the fragment then inflates its own list
        // layout, which must contain R.id.list_view for onViewChanged.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_item_list, container, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed view be collected; a recreated view sets
        // listView again through onViewChanged.
        this.contentView = null;
        this.listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        /**
         * Declared to return the list-screen type but builds this subclass with the builder's
         * accumulated arguments.
         */
        public PrayerListFragment build() {
            PrayerChoiceFragment fragment = new PrayerChoiceFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public PrayerChoiceFragment.Builder setPrayerType(PrayerType prayerType) {
            // The same key that readArguments looks for.
            this.args.putSerializable("prayerType", prayerType);
            return this;
        }
    }
}
