/*
 * Wires the favourite-verses list screen into the fragment lifecycle and fills the fields that
 * ChapterListFragment's loadContent reads. onCreate swaps in this fragment's view-change notifier
 * while init registers the fragment and creates the adapter, verse manager and dialog helper, then
 * puts the previous notifier back. onCreateView keeps the root view and onViewCreated fires the
 * notifier. onViewChanged then finds the list by id and loads the content, so the list is filled
 * only once a view exists. onDestroyView drops the view references.
 */
package ui.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.adapters.FavouriteVersesAdapter;
import com.fensara.biblia.R;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FavouriteVersesManagerImpl;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChapterFragment extends ChapterListFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private final Map beans = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is this fragment's own only because
        // onCreate swapped it in just before calling init.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = FavouriteVersesAdapter.create(getActivity(), this);
        chapterService = FavouriteVersesManagerImpl.create(getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById searches contentView, so this is non-null only if the inflated
        // layout contains R.id.list.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        loadContent();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = contentView;
        if (view == null) {
            // There is no root before onCreateView or after onDestroyView, so every lookup in
            // those periods yields null.
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose both init and super.onCreate, and restoring afterwards leaves any
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the superclass takes precedence, and the fallback is inflated without
        // attaching it, since the fragment framework attaches the returned view itself.
        if (contentView == null) {
            // layout resource of the favourite verses list
            contentView = inflater.inflate(R.layout.fragment_favourite_verses, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Cleared along with the root so no list view outlives the view hierarchy.
        recyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        public ChapterListFragment build() {
            ChapterFragment fragment = new ChapterFragment();
            // This builder adds no argument keys of its own.
            fragment.setArguments(args);
            return fragment;
        }
    }

}
