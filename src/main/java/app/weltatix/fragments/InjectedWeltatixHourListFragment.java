/*
 * Adds data and views to WeltatixHourListFragment. In onCreate it installs its own notifier and
 * loads four day-name strings and the default prayer-hour names from resources. It then copies the
 * tab, weltatix and date arguments and creates the languages and dialogs services before the base
 * onCreate runs. After the view is created, onViewChanged finds the title and list views and calls
 * setupList, which needs weltatix and the resource names to be set already. The Builder stores the
 * three arguments under the same keys that readArguments reads.
 */
package app.weltatix.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.DialogService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Fills the day names, the default hour names, the arguments and the services into
 * WeltatixHourListFragment before its base onCreate runs.
 */
public final class InjectedWeltatixHourListFragment
        extends WeltatixHourListFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier that this fragment registers with during onCreate; onViewCreated fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    public InjectedWeltatixHourListFragment() {
    }

    /**
     * Each key is optional and a missing one leaves its field null, but setupList reads
     * weltatix.getName, so a fragment built without setWeltatix fails when its view is bound.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("tab")) {
                tab = (Integer) args.getSerializable("tab");
            }
            if (args.containsKey("weltatix")) {
                weltatix = (Weltatix) args.getSerializable("weltatix");
            }
            if (args.containsKey("date")) {
                // The string is formatted with WeltatixDayFragment.dateFormat, and getDisplayNames
                // parses it back with the same pattern for Bulgarian content.
                date = args.getString("date");
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Strings come from the host activity's resources, so this needs the fragment to be
        // attached.
        Resources resources = getActivity().getResources();
        // Registers with the notifier that onCreate installed just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These four strings are read only by the Bulgarian branch of getDisplayNames.
        mainName = resources.getString(R.string.day_sunday);
        secondaryName = resources.getString(R.string.day_sunday_1);
        prefixName = resources.getString(R.string.day_sunday_2);
        suffixName = resources.getString(R.string.day_sunday_3);
        // Fallback list that getDisplayNames returns when no language-specific names apply.
        defaultNames = resources.getStringArray(R.array.prayer_hours);
        readArguments();
        languages = DefaultLanguagesService.create(getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
    }

    /**
     * setupList is called only after both views are found; it also needs weltatix to be set from
     * the arguments.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        titleView = (TextView) viewFinder.internalFindViewById(R.id.text_date);
        listView = (ListView) viewFinder.internalFindViewById(R.id.list_view_hours);
        setupList();
    }

    @Override
    public View internalFindViewById(int viewId) {
        // Lookups return null outside the span from onCreateView to onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved here and restored after the base onCreate.
        OnViewChangedNotifier savedHelper = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses this subclass's own layout when the base class returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weltatix_hour_list_injected, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The arguments and services stay in place, so the next view runs setupList again and gets
        // a fresh adapter.
        super.onDestroyView();
        rootView = null;
        titleView = null;
        listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged and setupList once the root view exists.
        injector.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {

        public WeltatixHourListFragment build() {
            // Returned as the base type WeltatixHourListFragment.
            InjectedWeltatixHourListFragment injectedWeltatixHoursFragment = new InjectedWeltatixHourListFragment();
            injectedWeltatixHoursFragment.setArguments(args);
            return injectedWeltatixHoursFragment;
        }

        /**
         * Stored as a Serializable under "weltatix", and readArguments casts it back to Weltatix.
         */
        public Builder setWeltatix(Weltatix weltatix) {
            args.putSerializable("weltatix", weltatix);
            return this;
        }

        /**
         * Expects the text that WeltatixDayFragment.dateFormat produces, so that the Bulgarian day
         * lookup can parse it.
         */
        public Builder setDate(String date) {
            args.putString("date", date);
            return this;
        }

        /**
         * The tab is passed on to the host's setWeltatixOnBack in onPause and onResume.
         */
        public Builder setTab(Integer tab) {
            args.putSerializable("tab", tab);
            return this;
        }
    }

}
