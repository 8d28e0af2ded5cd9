/*
 * Makes BackupFragment usable by injecting an ExtrasChoiceController as its model and finding its
 * list view through an AndroidAnnotations OnViewChangedNotifier. onCreate temporarily installs
 * this fragment's notifier, assigns the model and runs the parent's onCreate. onCreateView
 * inflates fragment_item_list unless the parent returns a view. onViewCreated fires the notifier,
 * so onViewChanged sets listView and calls setupList. onDestroyView clears the view references,
 * and the nested builder creates the fragment with arguments.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.ExtrasChoiceController;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import java.util.HashMap;
import java.util.Map;
import com.fensara.biblia.R;

public final class ExtrasListFragment extends BackupFragment implements HasViews, OnViewChangedListener {
    public static ExtrasListFragmentBuilder builder() {
        return new ExtrasListFragmentBuilder();
    }

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This assignment supplies the model that BackupFragment.setupList subscribes to and
        // initializes.
        this.model = ExtrasChoiceController.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        listView = (ListView) finder.internalFindViewById(R.id.list_view);
        // setupList must follow the lookup because it sets the click listener on listView.
        setupList();
    }

    @Override
    public View internalFindViewById(int viewId) {
        View view = rootView;
        // A null rootView makes every lookup return null.
        return view == null ? null : view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in injectDependencies land on injectionHelper, and the
        // saved notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is used as is; only a null result leads to inflating
        // fragment_item_list.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        rootView = result;
        if (result == null) {
            result = inflater.inflate(R.layout.fragment_item_list, container, false);
            rootView = result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is gone both references are cleared, so later lookups return null instead
        // of views from the destroyed tree.
        rootView = null;
        listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here leads to onViewChanged, so setupList runs once for each created
        // view.
        injectionHelper.notifyViewChanged(this);
    }

    public static class ExtrasListFragmentBuilder extends FragmentBuilder {
        public BackupFragment build() {
            ExtrasListFragment fragment = new ExtrasListFragment();
            // The builder's args bundle becomes the fragment's arguments.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
