/*
 * Shows one dictionary entry: its name in a text view and its description rendered as HTML in a
 * web view, with dark or light mode styling. The injected subclass sets the views, theme settings
 * and dictionary, then calls showEntry once the view exists. While the screen is resumed, the host
 * drawer activity's back navigation is turned on.
 */
package fragments;

import callbacks.DrawerActivity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.services.ThemeServiceBase;

public class DictionaryEntryFragment extends BaseFragment {
    TextView nameView;
    WebView contentView;
    ThemeServiceBase settings;
    Dictionary dictionary;

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_dictionary);
    }

    @Override
    public void onPause() {
        // Back navigation is switched off on pause and on again on resume, so it is enabled only
        // while this entry is in the foreground; the host activity must be a DrawerActivity or the
        // cast fails.
        super.onPause();
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
    }

    public void showEntry() {
        nameView.setText(dictionary.getName());
        contentView.getSettings().setDomStorageEnabled(true);
        contentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        // In dark mode the description is wrapped in a page whose style makes body text white, and
        // the dark background color is applied; the other branch pairs the same wrapping with the
        // light background.
        if (settings.isDarkMode()) {
            String htmlText = "<html><head><style type=\"text/css\">body{color: white;}</style></head><body>" + dictionary.getDescription() + "</body></html>";
            // loadDataWithBaseURL takes the markup as-is; the charset is given as the encoding argument.
            contentView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            contentView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
        } else {
            String htmlText = "<html><head><style type=\"text/css\">body;}\n</style></head><body>" + dictionary.getDescription() + "</body></html>";
            contentView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            contentView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
        }
    }
}
