/*
 * Turns TranslationListFragment into a working screen by filling its dependencies and views
 * through an AndroidAnnotations OnViewChangedNotifier. onCreate installs this fragment's own
 * notifier and creates the controller, services and repositories. It then runs the parent's
 * onCreate and puts the previous notifier back. onCreateView keeps the parent's view or inflates
 * fragment_translations. onViewCreated fires the notifier, which calls onViewChanged to look up
 * the expandable list and start initData. onDestroyView drops the view references, and the nested
 * builder is the way to create the fragment with arguments.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.androidannotations.api.builder.FragmentBuilder;
import app.controllers.TranslationsController;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import app.biblia.db.BibleRepository;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.SharedPrefsService;

import java.util.HashMap;
import java.util.Map;

public final class ExpandableListFragment extends TranslationListFragment implements HasViews, OnViewChangedListener {
    public static ExpandableListFragmentBuilder builder() {
        return new ExpandableListFragmentBuilder();
    }

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        // The listener joins whichever notifier is currently installed, which is injectionHelper
        // because onCreate swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each create call receives the activity as context and this fragment as the target
        // object.
        translationViewModel = TranslationsController.create(getActivity(), this);
        translationHelper = SharedPrefsService.createWithTarget(getActivity(), this);
        this.loader = FeedbackService.create(getActivity(), this);
        this.dialogs = DialogService.create(getActivity(), this);
        this.apiService = ContextApiService.fromContextAndObject(getActivity(), this);
        this.bibleRepository = ChapterRepository.create(getActivity(), this);
        this.dictionaryRepository = BookRepository.create(getActivity(), this);
        this.saintRepository = BibleRepository.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // onViewChanged runs from notifyViewChanged in onViewCreated, so rootView is already set
        // and internalFindViewById can resolve the list.
        listView = (ExpandableListView) finder.internalFindViewById(R.id.expandable_list);
        initData();
    }

    @Override
    public View internalFindViewById(int viewId) {
        View view = rootView;
        // Before onCreateView or after onDestroyView, rootView is null, so every lookup returns
        // null.
        return view == null ? null : view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, so it can be restored
        // once injection is done.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        // Dependencies are assigned before super.onCreate runs, so they are already set when the
        // parent's onCreate executes.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from attaching to this
        // fragment's helper.
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; for example, a null from super leads to
        // inflating fragment_translations, which becomes both rootView and the result.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        rootView = result;
        if (result == null) {
            result = inflater.inflate(R.layout.fragment_translations, container, false);
            rootView = result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView and listView after the view is destroyed makes internalFindViewById
        // return null until a new view is created.
        rootView = null;
        listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here, after rootView is set, triggers onViewChanged and through it
        // initData.
        injectionHelper.notifyViewChanged(this);
    }

    public static class ExpandableListFragmentBuilder extends FragmentBuilder {
        /**
         * Declared to return the parent type, so callers get a TranslationListFragment whose
         * concrete class is this one.
         */
        public TranslationListFragment build() {
            ExpandableListFragment fragment = new ExpandableListFragment();
            // args comes from the builder; the fragment has no other way to receive
            // arguments.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
