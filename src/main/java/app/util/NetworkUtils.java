/*
 * Static helpers for screen density, date picker theme choice, connectivity, cookie manager
 * availability and sizing a list view to its rows. None of them keeps state; each reads only the
 * context or view it is given.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Adapter;
import android.widget.ListView;
import com.fensara.biblia.R;

public abstract class NetworkUtils {

    /**
     * Converts dp to pixels as densityDpi / 160. For example, 10 at 480 dpi gives 30.
     */
    public static float scaleByDensity(float value, Context context) {
        float sizeInDp = value;
        // densityDpi is an int and is widened to float so that density / 160 keeps its fraction;
        // for example, 240 dpi gives 1.5.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return sizeInDp * (density / 160);
    }

    /**
     * Returns a style resource id. The small values apply below API 21, the large ids from API 21
     * on.
     */
    public static int getThemeStyle(boolean darkMode) {
        if (darkMode) {
            return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    ? 4
                    : R.style.DatePickerTheme_Dark;
        }
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? 5
                : R.style.DatePickerTheme;

    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this is null, which counts as offline.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Any exception from CookieManager.getInstance counts as unavailable.
     */
    public static boolean isCookieManagerAvailable() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Height is the sum of the item heights plus one divider between each pair. For example, 3
     * items of 50 px with 2 px dividers give 154.
     */
    public static void setListViewHeightToContent(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (null == listAdapter) return;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so every item is inflated and bound
            // once per call.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item takes its unconstrained height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only the layout params are changed, and requestLayout makes the new height apply on the
        // next layout pass.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
