/*
 * Gives the favourite-prayers list its collaborators and view, and runs its setup on the UI
 * thread. onCreate swaps in this fragment's notifier while init registers it and creates the
 * favourites controller, prayer adapter, prayers controller and dialog helper, then restores the
 * previous notifier. After the view is created, the notifier triggers onViewChanged, which finds
 * the list by id and calls loadContent. The overridden setupRecyclerView then queues the parent's
 * setup as a UI-thread task.
 */
package ui.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.adapters.DefaultPrayerAdapter;
import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import app.controllers.FavouritesController;
import app.controllers.PrayersController;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesFragment extends FavoriteListFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private final Map beans = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registration lands on this fragment's notifier only because onCreate has swapped it in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        choiceController = FavouritesController.getInstance(getActivity(), this);
        adapter = DefaultPrayerAdapter.getInstance(getActivity(), this);
        repository = PrayersController.create(getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This is null when the layout lacks R.id.list, which makes the parent's setup return at
        // once.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        loadContent();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = this.contentView;
        // There is no root before onCreateView or after onDestroyView, so lookups give null.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init and super.onCreate, and the outer notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // The view is not attached to container here, because the framework attaches the
            // returned view.
            contentView = inflater.inflate(R.layout.prayer_list_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clearing this makes a setup task that is still queued skip its work, because its null
        // check runs when the task runs.
        recyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // the list is set up on the UI thread
    @Override
    void setupRecyclerView() {
        // The task is queued with an empty id and zero delay, and the parent's null check is
        // evaluated at execution time, not when it is queued.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches FavoriteListFragment's setup rather than this
                // override, which would only queue itself again.
                FavoritesFragment.super.setupRecyclerView();
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder {
        public FavoriteListFragment build() {
            FavoritesFragment fragment = new FavoritesFragment();
            // This builder adds no argument keys of its own.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
