/*
 * Turns builder arguments into a ready PrayersFragment. It copies the arguments into the parent's
 * input fields and creates the presenter, theme and dialog helpers before the parent's onCreate
 * runs. Once a view exists, it finds the scroll view and starts the WebView setup. onCreate makes
 * this fragment's own notifier current while registering, and onViewCreated fires that notifier,
 * which calls onViewChanged. Callers get instances from newBuilder, whose setters write the same
 * argument keys that readArguments looks for.
 */
package app.weltatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controllers.WeltatixPrayerController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class InjectedPrayersFragment extends PrayersFragment implements HasViews, OnViewChangedListener {
    /**
     * Lives as long as the fragment. onCreate makes it the current notifier so that the static
     * register call attaches this fragment to it, and onViewCreated later fires it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map savedState = new HashMap();
    private View rootView;

    public static PrayersFragmentBuilder newBuilder() {
        return new PrayersFragmentBuilder();
    }

    /**
     * savedInstanceState is not read here. Arguments are read first so the inputs are set before
     * super.onCreate runs, and each helper gets this fragment as its second argument.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        presenter = WeltatixPrayerController.create(getActivity(), this);
        themeHelper = ThemeService.createWithExtra(getActivity(), this);
        dataService = DialogService.create(getActivity(), this);
    }

    /**
     * A key is copied only when it is present. A missing key leaves the field at its default: null
     * for weltatix, date and hourName, and zero for hourIndex.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("weltatix")) {
                this.weltatix = (Weltatix) args.getSerializable("weltatix");
            }
            if (args.containsKey("hourIndex")) {
                this.hourIndex = args.getInt("hourIndex");
            }
            if (args.containsKey("date")) {
                this.date = args.getString("date");
            }
            if (args.containsKey("hourName")) {
                this.hourName = args.getString("hourName");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // initWebView adds a layout listener to scrollView, so scrollView must be assigned before
        // initWebView is called.
        this.scrollView = (CustomNestedScrollView) finder.internalFindViewById(R.id.scroll_view);
        initWebView();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is put back after super.onCreate,
        // so this fragment's notifier is current only while dependencies are injected.
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(helper);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_internal_text layout is inflated only when the parent returns no view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = view;
        if (view == null) {
            this.rootView = inflater.inflate(R.layout.fragment_internal_text, container, false);
        }
        return this.rootView;
    }

    public void onDestroyView() {
        // Clearing both references means internalFindViewById returns null until the next
        // onCreateView.
        super.onDestroyView();
        this.rootView = null;
        this.scrollView = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class PrayersFragmentBuilder extends FragmentBuilder {
        public PrayersFragmentBuilder setWeltatix(Weltatix arg) {
            this.args.putSerializable("weltatix", arg);
            return this;
        }

        /**
         * The declared return type is the parent class. The arguments are attached before the
         * fragment is returned, so readArguments finds them in onCreate.
         */
        public app.weltatix.fragments.PrayersFragment build() {
            InjectedPrayersFragment fragment = new InjectedPrayersFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public PrayersFragmentBuilder setDate(String arg) {
            this.args.putString("date", arg);
            return this;
        }

        public PrayersFragmentBuilder setHourIndex(int arg) {
            this.args.putInt("hourIndex", arg);
            return this;
        }

        public PrayersFragmentBuilder setHourName(String arg) {
            this.args.putString("hourName", arg);
            return this;
        }
    }
}
