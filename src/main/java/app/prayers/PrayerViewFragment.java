/*
 * Opens one prayer for reading by giving the detail screen its arguments, services and views. The
 * builder stores the prayer under "prayer" and the favourites flag under "isOpenedFromFavorites".
 * onCreate reads them and creates the view model, dialog, theme and favourites services while this
 * fragment's notifier is current. After the view is created, onViewChanged finds the title,
 * WebView and scroll view and calls setupWebView, which needs all of them and the prayer.
 */
package app.prayers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FavouriteVersesManagerImpl;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import java.util.HashMap;
import java.util.Map;

import app.controllers.PrayersController;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PrayerViewFragment extends PrayerDetailFragment implements HasViews, OnViewChangedListener {
    /**
     * Null before onCreateView and after onDestroyView; view lookups then return null.
     */
    private View contentView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map extras = new HashMap<>();

    public static PrayerViewFragment.Builder newInstance() {
        return new PrayerViewFragment.Builder();
    }

    public PrayerViewFragment() {
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so prayer and openedFromFavorites are set before any service
        // or view setup uses them.
        this.readArguments();
        this.viewModel = PrayersController.create(this.getActivity(), this);
        this.dialogHelper = DialogService.create(this.getActivity(), this);
        this.themeSettings = ThemeService.createWithExtra(this.getActivity(), this);
        this.prefs = FavouriteVersesManagerImpl.create(this.getActivity(), this);
    }

    /**
     * Missing keys keep the field defaults: prayer stays null and openedFromFavorites stays false,
     * which selects the normal toolbar layout in the detail screen.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("prayer")) {
                this.prayer = (Prayer) arguments.getSerializable("prayer");
            }
            if (arguments.containsKey("isOpenedFromFavorites")) {
                this.openedFromFavorites = arguments.getBoolean("isOpenedFromFavorites");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = (TextView) finder.internalFindViewById(R.id.title);
        this.webView = (WebView) finder.internalFindViewById(R.id.webview);
        this.scrollView = (CustomNestedScrollView) finder.internalFindViewById(R.id.scroll_view);
        // Runs each time a view is created, so setup is repeated for a recreated view.
        this.setupWebView();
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
        // When the base returns no view, falls back to the prayer layout, which must contain the
        // title, WebView and scroll view ids.
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_prayer_view, container, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields stops a destroyed view from being held; they are set again
        // through onViewChanged.
        this.contentView = null;
        this.titleView = null;
        this.webView = null;
        this.scrollView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        /**
         * Builds with whichever setters were called; without prayer(...), the screen gets no
         * prayer.
         */
        public PrayerDetailFragment build() {
            PrayerViewFragment fragment = new PrayerViewFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        /**
         * Uses the key that readArguments reads; true makes the detail screen use alternate_layout
         * and leave the options bar alone on destroy.
         */
        public PrayerViewFragment.Builder setOpenedFromFavorites(boolean openedFromFavorites) {
            this.args.putBoolean("isOpenedFromFavorites", openedFromFavorites);
            return this;
        }

        public PrayerViewFragment.Builder prayer(Prayer prayer) {
            this.args.putSerializable("prayer", prayer);
            return this;
        }
    }
}
