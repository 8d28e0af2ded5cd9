/*
 * Drives the daily readings screen around the currentDate observable: each change re-renders,
 * taking the reading for that date from the local DAO or, when none is stored, from the API. The
 * API path saves the results and renders again. Three integer observables carry the font index,
 * font size and line spacing, and writing one stores it in ReaderSettings and re-renders. For
 * speech, fetchUserId gets a cached or server-issued user id, fetchStreams asks for audio stream
 * links, and startTts starts the speech service with the reading text and any links. initialize
 * must run once first, because it wires the listeners and the link bridge and sets today's date,
 * which triggers the first render.
 */
package app.controllers;

import callbacks.HostActivity;

import bridge.JsBridge;
import bridge.LinkClickListener;

import app.biblia.db.BibleDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.ReadingDaoBase;
import app.observable.ObservableValue;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Reading;
import com.fensara.biblia.models.ReadingsBody;
import com.fensara.biblia.models.Streams;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ReadingsApiService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;

import fragments.InjectedChapterFragment;
import fragments.ExpandableListFragment;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reading screen state exposed as observable values. The canGo fields carry the font, font size
 * and line spacing, not navigation flags.
 */
public abstract class ReadingsControllerBase extends FontSizeControllerBase {
	/**
	 * Holds the date whose reading is shown; initialize sets it to today, and the move methods
	 * step it by one day.
	 */
	public ObservableValue<Date> currentDate = new ObservableValue<>();
	public ObservableValue<String> htmlContent = new ObservableValue<>();
	public ObservableValue<String> titleText = new ObservableValue<>();
	public ObservableValue<Integer> progress = new ObservableValue<>();
	/**
	 * Set to false when a reading renders, and to true when the API call fails or returns any
	 * count other than one.
	 */
	public ObservableValue<Boolean> loadingVisible = new ObservableValue<>();
	public ObservableValue<Integer> canGoBack = new ObservableValue<>();
	public ObservableValue<Integer> canGoForward = new ObservableValue<>();
	public ObservableValue<Integer> canGoToday = new ObservableValue<>();
	protected JsBridge webBridge;
	/**
	 * Filled by initialize with the font list; plans and testaments get the font sizes and line
	 * spacings.
	 */
	public List books;
	public List plans;
	public List testaments;
	/**
	 * Holds the date that was current before the most recent change made by initialize or a move
	 * method.
	 */
	public Date lastUpdate;
	/**
	 * Holds the text last passed to the speech service; startTts compares against it so the same
	 * reading is not started twice.
	 */
	private String content;
	/**
	 * Builds the request body from the user id and currentDate, so currentDate must already be
	 * set. While offline with user id 0, no request is sent and speech starts without streams.
	 */
	private void fetchStreams(int userId, boolean playWhenReady) {
		ReadingsApiService.ReadingsStreamsApi api = readingsApi.createRetrofit().create(ReadingsApiService.ReadingsStreamsApi.class);
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate.getValue());
		ReadingsBody body = new ReadingsBody(userId, c);
		if (!isConnected() && userId == 0) {
			startTts(null, playWhenReady);
			return;
		}

		api.getReadingStreams(body.getMap()).enqueue(new Callback<List<Streams>>() {
			@Override
			public void onResponse(Call<List<Streams>> call, Response<List<Streams>> response) {
				// A missing or empty list leads to speech without streams.
				if (response.body() == null || response.body().isEmpty()) {
					startTts(null, playWhenReady);
				} else {
					List<Streams> list = response.body();
					// Only the first Streams entry's links are used.
					ArrayList<String> stringArrayList = list.get(0).getListOfLinks(body);
					// A stream entry without links starts speech without streams, like the
					// empty-response case above.
					if (stringArrayList == null || stringArrayList.isEmpty()) {
						startTts(null, playWhenReady);
						return;
					}

					// drop placeholder "null" links
					for (int i = 0; i < stringArrayList.size(); i++) {
						if (stringArrayList.get(i).equals("null")) {
							stringArrayList.remove(i);
							i--;
						}
					}
					startTts(stringArrayList, playWhenReady);
				}
			}

			@Override
			public void onFailure(Call<List<Streams>> call, Throwable t) {
				if (MainActivityBase.DEBUG)
					Log.d("Readings Api", "Error " + t.getMessage());
				startTts(null, playWhenReady);
			}
		});
	}

	/**
	 * On SQLException the reading field keeps its previous value, since the assignment does not
	 * happen.
	 */
	void renderReading() {
		try {
			reading = this.readingDao.findByDate(currentDate.getValue());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// With nothing stored for the date, the API path saves the result and calls this method
		// again when exactly one reading comes back.
		if (reading == null) {
			loadReadingFromApi();
			return;
		}

		loadingVisible.setValue(false);
		// The title becomes the readings title, a dash, and the date as day.month.year with
		// two-digit day and month.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		titleText.setValue(activity.getString(R.string.title_activity_readings) + " - " + format.format(currentDate.getValue()));
		String htmlText = reading.getContent();
		// The lazy group stops at the first closing bracket, so each font tag, whatever its color
		// attribute, becomes a span with class colored. Strong tags become b.
		htmlText = htmlText.replaceAll("<font color=(.*?)>", "<span class=\"colored\">");
		htmlText = htmlText.replaceAll("</font>", "</span>");
		htmlText = htmlText.replaceAll("<strong>", "<b>");
		htmlText = htmlText.replaceAll("</strong>", "</b>");
		// Languages with this feature get the reading title prepended to the body.
		if (languages.isFeatureEnabled(LanguagesService.LanguageFeature.READING_PREPEND_TITLE)) {
			htmlText = reading.getTitle() + "<br><br>" + htmlText;
		}
		this.htmlRenderer.setText(htmlText);
		this.htmlRenderer.setTextColor(styleProvider.getSecondaryTextColor());
		this.htmlRenderer.addScript("scripts/jquery-3.4.1.min.js");
		this.htmlRenderer.addScript("scripts/app_readings.js");
		this.htmlRenderer.addStylesheet("styles/style.css");
		String htmlResult = this.htmlRenderer.toHtml();
		if (MainActivityBase.DEBUG)
			Log.d("JRe", htmlResult);
		this.htmlContent.setValue(htmlResult);
	}
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Runs only when a reading is loaded and its text differs from content; otherwise the call
	 * does nothing. The running service is stopped before the new start, so it picks up the new
	 * extras.
	 */
	private void startTts(ArrayList streamsStr, boolean playWhenReady) {
		if (reading != null && (content == null || !content.equals(reading.getContent()))) {
			content = reading.getContent();
			TtsAndroidService_.TtsServiceIntentBuilder ttsBuilder = TtsAndroidService_.intent(activity).extra("TTSDATA",
					new TTSData(2, true, 0, 0,
						content, reading.getTitle()));
			ttsBuilder.extra("play_when_ready", playWhenReady);
			if (streamsStr != null) {
				ttsBuilder.extra("streams", streamsStr);
			}
			activity.stopService(new Intent(activity, TtsAndroidService_.class));
			ttsBuilder.start();
		}
	}

	/**
	 * Returns false when there is no active network.
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

		return isConnected;
	}

	/**
	 * Seeds each observable from ReaderSettings before attaching its listener, so the seeding does
	 * not trigger renderReading.
	 */
	void bindLiveData() {
		this.canGoBack.setValue(this.dataProvider.getSelectedFontIndex());
		this.canGoForward.setValue(this.dataProvider.getFontSize());
		this.canGoToday.setValue(this.dataProvider.getLineSpacing());

		this.canGoBack.addListener((source, secondValue) -> onFirstSelected(source, secondValue));
		this.canGoForward.addListener((source, secondValue) -> onSecondSelected(source, secondValue));
		this.canGoToday.addListener((source, secondValue) -> onThirdSelected(source, secondValue));
	}

	ApiService apiService;
	ReadingsApiService readingsApi;
	ProgressDialogService appSettings;
	LanguagesService languages;
	DialogHelper dialogs;
	ReadingDaoBase readingDao;
	BibleDao readingPlanDao;
	ChapterDao bibleDao;
	PrefsStore preferences;
	HtmlPageBuilder htmlRenderer;
	ThemeServiceBase styleProvider;
	ReaderSettings dataProvider;
	Reading reading;
	boolean isLanguageSet;
	boolean initialized;
	MainActivityBase activity;

	/**
	 * Each of the three handlers saves its value in ReaderSettings and then rebuilds the page with
	 * the new setting.
	 */
	private void onFirstSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setSelectedFont(secondValue);
		this.renderReading();
	}

	private void onSecondSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setFontSize(secondValue);
		this.renderReading();
	}

	private void onThirdSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setLineSpacing(secondValue);
		this.renderReading();
	}

	@Override
	protected DialogHelper getDialogBuilder() {
		return this.dialogs;
	}

	@Override
	protected String getDialogTitle() {
		return this.activity.getString(R.string.reading_settings_title);
	}

	@Override
	protected MainActivityBase getHostActivity() {
		return this.activity;
	}

	@Override
	protected boolean isTablet() {
		return false;
	}

	@Override
	public ReaderSettings getFontService() {
		return this.dataProvider;
	}

	@Override
	public ObservableValue getFontSizeObservable() {
		return this.canGoForward;
	}

	/**
	 * Ignores its arguments and renders whatever currentDate now holds.
	 */
	private void onDateChanged(ObservableValue<Date> source, Date date) {
		this.renderReading();
	}

	/**
	 * isLanguageSet becomes true only when the content language code equals the current Bible's
	 * language. It stays unchanged when there is no DAO or no current Bible. Link clicks read it
	 * to decide between opening a chapter and showing a dialog.
	 */
	public void updateLanguageState() {
		try {
			if (readingPlanDao != null && readingPlanDao.getCurrentBible() != null) {
				String language = readingPlanDao.getCurrentBible().getLanguage();
				this.isLanguageSet = languages.getContentLanguageCode().equals(language);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the old date in lastUpdate, then shifts the date by a day; setting currentDate fires
	 * the date listener, which re-renders.
	 */
	public void moveToPreviousDay() {
		Date oldDate = currentDate.getValue();
		lastUpdate = oldDate;
		currentDate.setValue(DateUtils.addDays(currentDate.getValue(), -1));
	}

	public void moveToNextDay()
	{
		Date oldDate = currentDate.getValue();
		lastUpdate = oldDate;
		currentDate.setValue(DateUtils.addDays(currentDate.getValue(), 1));
	}

	public JsBridge getWebBridge() {
		return webBridge;
	}

	/**
	 * First changes the calling thread's StrictMode policy to permit everything. The date is then
	 * split into zero-padded year, month and day strings, and an empty query map goes with the
	 * request.
	 */
	public void loadReadingFromApi() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if (MainActivityBase.DEBUG) Log.e("API Readings","start");
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String englishYear = format.format(currentDate.getValue());
		format = new SimpleDateFormat("MM");
		String englishMonth = format.format(currentDate.getValue());
		format = new SimpleDateFormat("dd");
		String englishDate = format.format(currentDate.getValue());

		apiService.readingsApi().getReading(englishYear,englishMonth, englishDate, new TreeMap<>()).enqueue(new Callback<List<Reading>>() {
			@Override
			public void onResponse(Call<List<Reading>> call, Response<List<Reading>> response) {
				List<Reading> list = response.body();
				if (list != null) {
					// Saving and rendering run on the UI thread. A null body changes nothing, and
					// an empty or multi-entry list only sets loadingVisible.
					activity.runOnUiThread(() -> {
						try {
							readingDao.saveReadings(list);
							if (list.size() == 1)
								renderReading();
							else
								loadingVisible.setValue(Boolean.TRUE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
				}
			}

			@Override
			public void onFailure(Call<List<Reading>> call, Throwable t) {
				// Network failure only flips the flag; nothing is rendered and the request is not
				// retried.
				loadingVisible.setValue(Boolean.TRUE);
			}
		});
	}

	/**
	 * A stored userId of 0 means no id yet, so one is requested with the app id and key from a
	 * ReadingsBody built with 0. The first run of digits in the reply is parsed, saved and used
	 * for fetchStreams. A null body or a failed request falls back to user id 0. A reply with no
	 * digits, or an IOException while reading it, ends without calling fetchStreams.
	 */
	public void fetchUserId(boolean playWhenReady) {
		int userId = preferences.getInt("userId", 0);
		if (userId == 0) {
			int appkey = 0;

			ReadingsApiService.ReadingsStreamsApi api = readingsApi.createRetrofit().create(ReadingsApiService.ReadingsStreamsApi.class);
			ReadingsBody body = new ReadingsBody(appkey);
			String appid = Integer.toString(body.getAppid());
			String appkey2 = Long.toString(body.getAppkey());

			api.getUserId(appid, appkey2, "0").enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					if (MainActivityBase.DEBUG)
						Log.d("ReadingsAPI", "Error " + call.request().toString() + "/n" + t.toString());
					fetchStreams(0, playWhenReady);
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						Pattern pattern = Pattern.compile("\\d+");
						if (response.body() == null) {
							fetchStreams(0, playWhenReady);
							return;
						}
						Matcher matcher = pattern.matcher(response.body().string());
						if (matcher.find()) {
							String userId = matcher.group();
							preferences.putInt("userId", Integer.parseInt(userId));
							fetchStreams(Integer.parseInt(userId), playWhenReady);
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			fetchStreams(userId, playWhenReady);
		}
	}

	/**
	 * The initialized flag makes later calls do nothing. The date listener is attached before the
	 * final setValue, so that set triggers the first render.
	 */
	public void initialize(final HostActivity hostActivity) {
		if (!initialized) {
			initialized = true;
			updateLanguageState();
			webBridge = new JsBridge();
			progress.setValue(0);
			currentDate.addListener((valueChangeListener, argument) -> onDateChanged(valueChangeListener, argument));
			books = this.dataProvider.getFonts();
			plans = this.dataProvider.getFontSizes();
			testaments = this.dataProvider.getLineSpacings();
			this.bindLiveData();

			// The page's script calls this through the JavaScript interface. If the language does
			// not match, a dialog offers the translation settings; otherwise the chapter is looked
			// up by book short title and number and opened at the verse. A failed lookup is only
			// logged, in debug builds.
			webBridge.setLinkClickListener(new LinkClickListener() {
				@JavascriptInterface
				@Override
				public void onLinkClickedListener(final String book, final int chapter, final String verse) {
					if (!isLanguageSet) {
						Runnable openTranslations = () -> {
							hostActivity.replaceFragment(ExpandableListFragment.builder().build(), "translation_fragment");
						};
						MaterialDialog dialog = dialogs.buildDialog(activity.getString(R.string.no_bible), activity.getString(R.string.out_lang_not_supported),
								activity.getString(R.string.open_translation_settings), activity.getString(R.string.ok), null, openTranslations, null, null, true);
						showDialog(dialog);
					} else {
						if (MainActivityBase.DEBUG)
							Log.d("JRe", "book: " + book + " chapter: " + chapter + " verse: " + verse);
						try {
							Chapter chapter2 = bibleDao.findByBookShortTitle(book, chapter);
							activity.replaceFragmentAnimated(InjectedChapterFragment.newBuilder().chapter(chapter2).verse(verse).withEnteredFromNote(true).build(), "chapter_fragment");
						} catch (SQLException e) {
							if (MainActivityBase.DEBUG)
								Log.e("JRe", "SQL", e);
						}
					}
				}
			});

			// Records the date held before startup; truncating to Calendar.DATE then clears the
			// time of day, so the new value is midnight today.
			lastUpdate = currentDate.getValue();
			// The first date change fires the date listener, which performs the initial render
			// for today.
			currentDate.setValue(DateUtils.truncate(new Date(), Calendar.DATE));
		}
	}
}
