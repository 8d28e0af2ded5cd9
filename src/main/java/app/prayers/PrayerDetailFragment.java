/*
 * Shows one prayer as HTML in a WebView inside a scroll view, with a shared options bar for font
 * size, text-to-speech and marking it favourite. Subclasses set the views, prayer, flags and
 * services, then call setupWebView once the view exists; that method binds the view model's
 * favouriteState to the like icon and its htmlData to the WebView. The lifecycle methods share
 * scrollOffset: onPause stores the scroll position, onSaveInstanceState and onCreate carry it
 * across recreation, and a one-shot layout listener scrolls back to it. onResume takes over the
 * options bar and back handling, and onPause and onDestroy give them up.
 */
package app.prayers;

import fragments.ZoomableFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.FavouriteVersesManager;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.LoginActivity_;
import com.fensara.biblia.views.optionbars.PrayersOptionsBar_;

import app.controllers.FontSizeControllerBase;
import app.controllers.PrayerController;

import app.observable.ObservableValue;

public class PrayerDetailFragment extends ZoomableFragment {
    TextView titleView;

    WebView webView;

    CustomNestedScrollView scrollView;

    Prayer prayer;

    /**
     * Chooses which toolbar layout holds the like icon and whether onDestroy leaves the options
     * bar visible.
     */
    boolean openedFromFavorites;

    PrayerController viewModel;

    DialogHelper dialogHelper;

    ThemeServiceBase themeSettings;

    FavouriteVersesManager prefs;

    ImageView likeIcon;

    PrayersOptionsBar_ optionsBar;

    FirebaseAnalytics analytics;

    /**
     * Vertical scroll position to restore, in pixels; 0 keeps the page at its top.
     */
    int scrollOffset = 0;

    private OnBackPressedCallback backCallback;

    @Override
    protected FontSizeControllerBase getZoomController() {
        return viewModel;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }

    @Override
    protected CharSequence getScreenTitle() {
        return prayer.getTitle();
    }

    public void setupWebView() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Logs a screen event each time setup runs, including when it is rerun after a login.
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "prayers_fragment");
        analytics.logEvent("prayers_fragment", bundle);

        // The like icon is looked up in the activity, not in this fragment's view: under
        // alternate_layout when opened from favourites, under normal_layout otherwise.
        if (this.openedFromFavorites)
            this.likeIcon = (ImageView) activity.findViewById(R.id.alternate_layout).findViewById(R.id.menu_like);
        else
            this.likeIcon = (ImageView) activity.findViewById(R.id.normal_layout).findViewById(R.id.menu_like);

        this.setupGestureDetector();

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        // The listener is added before setPrayer, so any favourite-state change that setPrayer
        // makes already reaches the like icon.
        this.viewModel.favouriteState.addListener((observable, value) -> updateLikeIcon(activity, observable, (Boolean) value));
        this.viewModel.setPrayer(this.prayer);

        // Later HTML changes reload the page through loadHtml, and the next line loads the value
        // that htmlData holds now.
        this.viewModel.htmlData.addListener((observable, value) -> loadHtml(observable, (String) value));
        this.webView.loadDataWithBaseURL("file:///android_asset/", (String) this.viewModel.htmlData.getValue(), "text/html", "UTF-8", "");
        this.webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        if (this.themeSettings.isDarkMode())
            this.webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
        else
            this.webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
        // Before API 21 a long press also expands the app bar at once; returning false leaves the
        // long click to the WebView's default handling.
        this.webView.setOnLongClickListener(v -> {
            if (Build.VERSION.SDK_INT < 21)
                ((AppBarLayout) activity.findViewById(R.id.appbar)).setExpanded(true, false);
            return false;
        });

        // Restores scrollOffset after the first layout pass. The scroll is posted so it runs after
        // that pass, and the listener removes itself so later layouts don't jump back.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void restoreScrollPosition() {
                if (scrollView != null) {
                    scrollView.scrollTo(0, scrollOffset);
                }
            }

            @Override
            public void onGlobalLayout() {
                if (scrollView != null) {
                    scrollView.post(this::restoreScrollPosition);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    void setupOptionsBar() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // The options bar belongs to the activity and is shared; when opened from favourites its
        // current layout is kept, otherwise it is switched to the normal layout.
        optionsBar = (PrayersOptionsBar_) activity.findViewById(R.id.basePrayersOptionsBar);
        optionsBar.setVisibility(View.VISIBLE);
        if (!this.openedFromFavorites)
            optionsBar.showNormalLayout();

        optionsBar.getFontImageView().setOnClickListener((v) -> onFontClick(v));

        optionsBar.getTtsImageView().setOnClickListener((v) -> onTtsClick(v));

        optionsBar.getLikeImageView().setOnClickListener((v) -> onLikeClick(v));
    }

    /**
     * Without a saved login token, the login screen opens with request code 13, which
     * onActivityResult matches. Otherwise the favourite flag flips (true becomes false) and the
     * favouriteState listener redraws the icon. With no context, the token check is skipped.
     */
    private void onLikeClick(View v) {
        Context context = getContext();
        if (context != null && !Token.isSaved(context)) {
            LoginActivity_.builder(this).withFinishOnResult(true).startForResult(13);
            return;
        }
        ObservableValue favourite = viewModel.favouriteState;
        favourite.setValue(!(Boolean) favourite.getValue());
    }

    /**
     * Text-to-speech starts even when the fragment is detached; the dialog is replaced only while
     * the fragment is added.
     */
    private void onTtsClick(View view) {
        viewModel.playTts();
        if (isAdded()) {
            viewModel.dismissDialog();
            viewModel.showDialog();
        }
    }

    /**
     * Closes any open dialog first, then shows font settings built from the view model's selected,
     * favourite and highlight data.
     */
    private void onFontClick(View view) {
        if (isAdded()) {
            viewModel.dismissDialog();
            PrayerController viewmodel = this.viewModel;
            viewmodel.showDialog(
                    dialogHelper.createFontSettingsDialog(
                            viewmodel.selectedData,
                            viewmodel.favouriteData,
                            viewmodel.highlightData
                    )
            );
        }
    }

    private void loadHtml(ObservableValue property, String html) {
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    /**
     * Reads the current state from favouriteState instead of the value argument, picks a filled or
     * outlined heart, and tints it for the dark or light theme.
     */
    private void updateLikeIcon(FragmentActivity activity, ObservableValue property, Boolean value) {
        if ((Boolean) viewModel.favouriteState.getValue()) {
            this.likeIcon.setImageResource(R.drawable.ic_favourite_blue_24dp);
        } else {
            this.likeIcon.setImageResource(R.drawable.ic_favourite_border_blue_24dp);
        }
        if (this.themeSettings.isDarkMode())
            this.likeIcon.setColorFilter(activity.getResources().getColor(R.color.like_tint_dark));
        else
            this.likeIcon.setColorFilter(activity.getResources().getColor(R.color.like_tint_light));
    }

    public void registerBackHandler() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Each onResume replaces the previous callback, which is tied to this fragment's lifecycle.
        if (backCallback != null)
            backCallback.remove();
        // Hides the shared options bar before popping this screen off the back stack.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                optionsBar.setVisibility(View.GONE);

                activity.getSupportFragmentManager().popBackStack();
            }
        };
        // Passing this fragment as owner ties the callback to its lifecycle, so it handles back
        // presses only while the fragment is at least started.
        activity.getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by onLikeClick, with request code 13 and result code 1, reruns
        // the full setup.
        if (requestCode == 13 && resultCode == 1)
            this.setupWebView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the offset saved by onSaveInstanceState; without saved state it stays 0.
        if (savedInstanceState != null) {
            this.scrollOffset = savedInstanceState.getInt("scroll_offset", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When opened from favourites, the shared bar is left as it is.
        if (!openedFromFavorites)
            this.optionsBar.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollPosition();
    }

    /**
     * Besides recording scrollY for the layout listener to restore, this hides normal_layout with
     * scrolling disabled, leaves fullscreen and closes any open dialog.
     */
    private void saveScrollPosition() {
        hideViewAndDisableScroll(R.id.normal_layout);
        this.viewModel.setFullscreen(false);
        this.scrollOffset = scrollView.getScrollY();
        this.viewModel.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors saveScrollPosition: shows normal_layout with scrolling enabled and enters
        // fullscreen.
        showViewAndEnableScroll(R.id.normal_layout);
        this.viewModel.setFullscreen(true);
        // The options bar is shared by the pages of the favourites pager: the page shown takes it.
        this.setupOptionsBar();
        this.registerBackHandler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("scroll_offset", this.scrollOffset);
    }
}
