/*
 * Subclasses supply the zoom controller and the scroll view; setupGestureDetector joins them, so a
 * pinch on the scroll view is turned by FontSizeScaleListener into controller font changes. The
 * show and hide helpers work on views of the host activity, not of the fragment, and also switch
 * the toolbar between scrolling away with the content and staying pinned.
 */
package fragments;

import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fensara.biblia.R;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.google.android.material.appbar.AppBarLayout;

import app.controllers.FontSizeControllerBase;
import app.util.FontSizeScaleListener;

/**
 * A reading screen whose text size follows a pinch on its scroll view, and which shows its
 * options bar (a view of the host activity) while it is in front.
 */
public abstract class ZoomableFragment extends BaseFragment {

    protected abstract FontSizeControllerBase getZoomController();

    protected abstract CustomNestedScrollView getScrollView();

    /**
     * Both abstract getters are called here, so this must run once the scroll view exists.
     */
    protected void setupGestureDetector() {
        getScrollView().setScaleGestureDetector(
                new ScaleGestureDetector(getContext(), new FontSizeScaleListener(getZoomController())));
    }

    protected void hideViewById(int id) {
        // The id is looked up in the activity's layout and must exist there.
        getActivity().findViewById(id).setVisibility(View.GONE);
    }

    protected void showViewById(int id) {
        getActivity().findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the activity view and keeps the toolbar in place while the content scrolls.
     */
    protected void hideViewAndDisableScroll(int id) {
        hideViewById(id);
        setToolbarScrollFlags(0);
    }

    /**
     * Shows the activity view and lets the toolbar scroll away with the content.
     */
    protected void showViewAndEnableScroll(int id) {
        showViewById(id);
        // The flags combined: the toolbar leaves as the content scrolls down and comes back as
        // soon as the user scrolls up.
        setToolbarScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    private void setToolbarScrollFlags(int flags) {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // Flags are set only when the toolbar sits in an AppBarLayout; otherwise the call does
        // nothing.
        if (toolbar != null && toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(flags);
        }
    }
}
