/*
 * Shows an HTML fragment string in a WebView, inside a page whose text colour and background
 * follow the theme's dark mode. Subclasses set html, theme and webView. They then call
 * setupWebView, which enables JavaScript and DOM storage, replaces html with the wrapped page and
 * loads it.
 */
package app.reading;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ThemeServiceBase;

import fragments.BaseFragment;

public class BaseWebFragment extends BaseFragment {
	String html;
	
	ThemeServiceBase theme;
	WebView webView;
		
	@Override
	protected CharSequence getScreenTitle() {
		return null;
	}
	
	public void setupWebView()
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// Returning false lets the WebView load clicked links itself instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		
		if(theme.isDarkMode())
		{
			webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
			html = "<html><head><style type=\"text/css\">body{color: #dbdbdb;}a {color: #E88B40;}\n"
							+ "</style></head><body>"
							+ html
							+ "</body></html>";
		}
		else
		{
			webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
			html = "<html><head><style type=\"text/css\">body{color: #222222;}a {color: #E88B40;}\n"
							+ "</style></head><body>"
							+ html
							+ "</body></html>";
		}
		
		webView.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
	}
}
