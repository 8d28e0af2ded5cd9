/*
 * Shows the daily Lectio Divina reading in a WebView inside a CustomNestedScrollView, driven by
 * the controller in viewModel. initViews binds the controller's observable title, html, fontSize
 * and noReading values to listeners, loads the current page and wires the options bar buttons for
 * next and previous day, date picker, font settings and text-to-speech. scrollOffset is captured
 * in onPause, saved in the instance state and reapplied after page load and layout, while lastDate
 * carries the selected date across pause and resume.
 */
package app.reading;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.views.optionbars.LectioDivinaOptionsBar_;

import java.util.Calendar;
import java.util.Date;

import callbacks.HostActivity;
import app.controllers.AbstractLectioDivinaController;
import app.controllers.FontSizeControllerBase;
import org.apache.commons.lang3.time.DateUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import fragments.ZoomableFragment;
import app.observable.ObservableValue;
import app.util.NetworkUtils;

public class LectioDivinaFragment extends ZoomableFragment {
	WebView webView;

	ThemeServiceBase settings;

	CustomNestedScrollView scrollView;

	LectioDivinaOptionsBar_ optionsBar;

	DialogHelper helper;

	MaterialDialog progressDialog;

	/**
	 * Set once the first page load reaches 100 percent, so the saved offset is applied only once
	 * per initViews call.
	 */
	boolean pageLoaded;

	int scrollOffset = 0;

	Date lastDate;

	FirebaseAnalytics analytics;

	/**
	 * Reading text last sent to the speech service; a repeat tap with the same text does not
	 * restart it.
	 */
	private String lastTtsText;

	AbstractLectioDivinaController viewModel;

	/**
	 * The dialog must exist before the noReading listener is added, since toggleProgress uses it
	 * without a null check; cancelling it runs onProgressCancelled.
	 */
	private void setupObservers() {
		progressDialog = helper.createMessageDialog(getString(R.string.loading_lectio_divina));
		progressDialog.setOnCancelListener(this::onProgressCancelled);

		viewModel.noReading.addListener(this::toggleProgress);
	}

	private void applyTitle(ObservableValue<String> binder, String title) {
		getActivity().setTitle(title);
	}

	/**
	 * Clears the old page's cache, form data, history and view, then registers the bridge again
	 * under the name bible before loading, so the new page reaches the controller's current
	 * bridge. The asset base URL lets the page use relative asset paths, and -2 is WRAP_CONTENT.
	 */
	private void renderHtml(ObservableValue<String> binder, String html) {
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearView();
		webView.removeJavascriptInterface("bible");
		webView.addJavascriptInterface(viewModel.getJsBridge(), "bible");
		webView.loadDataWithBaseURL("file:///android_asset/", html,
						"text/html", "UTF-8", null);
		webView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
	}

	/**
	 * Returning false leaves the long click unconsumed so the WebView's own handling still runs;
	 * only below API 21 is the app bar expanded, without animation.
	 */
	private boolean onContentLongClick(View v) {
		if (Build.VERSION.SDK_INT < 21) {
			AppBarLayout abl = (AppBarLayout) (getActivity().findViewById(R.id.appbar));
			abl.setExpanded(true, false);
		}

		return false;
	}

	/**
	 * Treats the value as density-independent pixels: at a density of 2.0 an offset of 100 scrolls
	 * to 200 pixels. Nothing happens while the scroll view is unset.
	 */
	private void scrollToPosition(ObservableValue<Integer> binder, Integer offset) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, r.getDisplayMetrics());
		if (scrollView != null)
			scrollView.scrollTo(0, (int) px);
	}

	/**
	 * Hides the progress state and reverts selectedDate to viewModel.date, which setDateFromPicker
	 * fills with the selection in force before the pick.
	 */
	private void onProgressCancelled(DialogInterface dialog) {
		viewModel.noReading.setValue(false);
		viewModel.selectedDate.setValue(viewModel.date);
	}

	private void toggleProgress(ObservableValue<Boolean> binder, Boolean visible) {
		if (visible) {
			progressDialog.show();
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Attached only for the scrollTo(0, 0) in onPreviousClicked, which notifies the scroll
	 * listener synchronously, so the day changes as the view reaches the top.
	 */
	private void onPreviousScrollSettled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		viewModel.previousDay();
	}

	/**
	 * Handles the next scroll change after the day switch by snapping back to the top, then
	 * detaches itself so later scrolling is unaffected.
	 */
	private void onPreviousScrollReset(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		scrollView.scrollTo(0, 0);
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
	}

	/**
	 * At the top already, no scroll event would fire, so the day changes directly; otherwise the
	 * change is made from the scroll listener.
	 */
	private void onPreviousClicked(View view) {
		restoreScrollPosition();

		if (scrollView.getScrollY() == 0) {
			viewModel.previousDay();
		} else {
			scrollView.setOnScrollChangeListener(this::onPreviousScrollSettled);
			scrollView.scrollTo(0, 0);
			scrollView.setOnScrollChangeListener(this::onPreviousScrollReset);
		}
	}

	/**
	 * Builds the picked day on the current calendar and truncates it to midnight; month is
	 * zero-based as DatePickerDialog reports it. The old selection goes to viewModel.date first so
	 * a cancelled load can restore it.
	 */
	private void setDateFromPicker(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);
		Date dLn = DateUtils.truncate(c.getTime(), Calendar.DATE);
		viewModel.date = viewModel.selectedDate.getValue();
		viewModel.selectedDate.setValue(dLn);
	}

	private void onDatePicked(DatePicker datePicker, int year, int month, int dayOfMonth) {
		Handler h = new Handler();
		h.postDelayed(() -> setDateFromPicker(year, month, dayOfMonth), 500L);
	}

	/**
	 * The picker opens on selectedDate, which must be non-null for Calendar.setTime, uses a dark
	 * or light style from the theme setting, and is shown only while attached to an activity.
	 */
	private void onCalendarClicked(View view) {
		viewModel.dismissDialog();
		DatePickerDialog.OnDateSetListener datePickerListener = this::onDatePicked;

		Calendar c = Calendar.getInstance();
		c.setTime(viewModel.selectedDate.getValue());
		if (getActivity() != null) {
			int v = NetworkUtils.getThemeStyle(settings.isDarkMode());
			DatePickerDialog picker = new DatePickerDialog(getActivity(), v,
							datePickerListener,
							c.get(Calendar.YEAR),
							c.get(Calendar.MONTH),
							c.get(Calendar.DATE));
			picker.show();
		}
	}

	private void onTtsClicked(View view) {
		startTtsIfChanged();
		if (isAdded()) {
			viewModel.dismissDialog();
			viewModel.showDialog();
		}
	}

	private void onNextScrollSettled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		viewModel.nextDay();
	}

	private void onNextScrollReset(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		scrollView.scrollTo(0, 0);
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
	}

	private void onNextClicked(View view) {
		restoreScrollPosition();

		if (scrollView.getScrollY() == 0) {
			viewModel.nextDay();
		} else {
			scrollView.setOnScrollChangeListener(this::onNextScrollSettled);
			scrollView.scrollTo(0, 0);
			scrollView.setOnScrollChangeListener(this::onNextScrollReset);
		}
	}

	private void onFontClicked(View view1) {
		if (isAdded()) {
			viewModel.dismissDialog();
			viewModel.showDialog(helper.createFontSettingsDialog(viewModel.selected,
							viewModel.highlighted,
							viewModel.noted));
		}
	}

	/**
	 * The first call always starts speech because lastTtsText is null; the text goes to
	 * TtsAndroidService_ as a TTSData under the extra TTSDATA.
	 */
	private void startTtsIfChanged() {
		if (lastTtsText == null || !lastTtsText.equals(viewModel.getReadingText())) {
			lastTtsText = viewModel.getReadingText();
			TTSData data = new TTSData(10, viewModel.getReadingText(),
							"Lectio Divina");
			TtsAndroidService_.intent(getActivity())
							.extra("TTSDATA", data)
							.start();
		}
	}

	/**
	 * Requires webView, scrollView, settings, helper and viewModel to be set by onViewChanged and
	 * injection.
	 */
	public void initViews() {
		setHasOptionsMenu(true);
		setRetainInstance(true);
		pageLoaded = false;
		setupGestureDetector();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			private void scrollToSavedOffset() {
				if (scrollView != null) {
					scrollView.scrollTo(0, scrollOffset);
				}
			}

			// The saved offset is applied once, posted so it runs after the scroll view handles
			// the layout for the loaded content.
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if (pageLoaded) return;
				if (progress == 100) {
					pageLoaded = true;
					if (scrollView != null) {
						scrollView.post(this::scrollToSavedOffset); // deferred scroll
					}
				}
			}
		});
		// The title listener is added before load and the html listener after it; the page present
		// after load is loaded directly below, and later changes go through renderHtml.
		viewModel.title.addListener(this::applyTitle);
		viewModel.load((HostActivity) getActivity());
		viewModel.html.addListener(this::renderHtml);

		webView.addJavascriptInterface(viewModel.getJsBridge(), "bible");
		webView.setOnLongClickListener(this::onContentLongClick);

		setupObservers();
		webView.loadDataWithBaseURL("file:///android_asset/",
						viewModel.html.getValue(),
						"text/html", "UTF-8", "");

		if (settings.isDarkMode()) {
			webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
		} else {
			webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
		}

		setupOptionsBar();
		viewModel.fontSize.addListener(this::scrollToPosition);
		final ViewTreeObserver observer = scrollView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				private void scrollToSavedOffset() {
					if (scrollView != null) {
						scrollView.scrollTo(0, scrollOffset);
					}
				}

				// Removes itself after the first layout so the saved offset is applied once rather
				// than on every layout pass.
				public void onGlobalLayout() {
					if (scrollView != null) {
						scrollView.post(this::scrollToSavedOffset);
						ViewTreeObserver ort = scrollView.getViewTreeObserver();
						ort.removeOnGlobalLayoutListener(this);
					}
				}
			});
		}
	}

	public void setupOptionsBar() {
		optionsBar = (LectioDivinaOptionsBar_) getActivity().findViewById(R.id.readerlectiopopupbar);
		optionsBar.getNextImageView().setOnClickListener(this::onNextClicked);
		optionsBar.getFontImageView().setOnClickListener(this::onFontClicked);
		optionsBar.getPreviousImageView()
						.setOnClickListener(this::onPreviousClicked);
		optionsBar.getCalendarImageView()
						.setOnClickListener(this::onCalendarClicked);
		optionsBar.getTtsImageView()
						.setOnClickListener(this::onTtsClicked);
	}

	/**
	 * Resets scrollOffset to 0 and schedules a one-shot scroll to it after the next layout, so a
	 * page reached by next or previous opens at the top.
	 */
	public void restoreScrollPosition() {
		scrollOffset = 0;
		if (scrollView != null) {
			final ViewTreeObserver observer = scrollView.getViewTreeObserver();
			if (observer != null) {
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					private void scrollToSavedOffset() {
						if (scrollView != null) {
							scrollView.scrollTo(0, scrollOffset);
						}
					}

					public void onGlobalLayout() {
						if (scrollView != null) {
							scrollView.post(this::scrollToSavedOffset);
							observer.removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
		}
	}

	/**
	 * Restores scroll_offset saved by onSaveInstanceState, defaulting to 0, and logs a screen
	 * event to Firebase Analytics.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			scrollOffset = savedInstanceState.getInt("scroll_offset", 0);
		}

		analytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString(this.getString(R.string.analytics_screen_name_key), "lectiodivina_fragment");
		analytics.logEvent("lectiodivina_fragment", bundle);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.lectio_divina_menu, menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.lectio_home) {
			LectioPagerFragment fragment = LectioTabsFragment.newInstance().build();
			showFragment(fragment, "lectio_tabs_fragment");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Captures the scroll position and selected date so onResume and onSaveInstanceState can
	 * restore them; scrollView must still be set here.
	 */
	public void onPause() {
		super.onPause();
		hideViewAndDisableScroll(R.id.readerlectiopopupbar);
		scrollOffset = scrollView.getScrollY();
		lastDate = viewModel.selectedDate.getValue();
		viewModel.dismissDialog();
	}

	public void onResume() {
		super.onResume();
		showViewAndEnableScroll(R.id.readerlectiopopupbar);
		viewModel.checkLanguage();
		if (lastDate != null) {
			viewModel.selectedDate.setValue(lastDate);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("scroll_offset", scrollOffset);
	}

	@Override
	protected CharSequence getScreenTitle() {
		CharSequence title = viewModel.title.getValue() == null ? getString(R.string.title_lectio_divina) : viewModel.title.getValue();

		return title;
	}

	protected FontSizeControllerBase getZoomController() {
		return viewModel;
	}

	protected CustomNestedScrollView getScrollView() {
		return scrollView;
	}
}
