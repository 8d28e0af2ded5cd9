/*
 * Loads one comment for a date from the readings API and turns it into HTML that htmlContent
 * publishes. Three integer observables hold the selected font index, font size and line spacing.
 * Writing one of them stores the value in ReaderSettings and rebuilds the HTML from the cached
 * comment. load must run before the observables are used, because it reads the option lists, seeds
 * and wires the observables, and then starts the request. A failed request shows a dialog whose
 * action leaves the screen, and a non-success HTTP response sets hasError.
 */
package app.controllers;

import android.util.Log;

import app.observable.ObservableValue;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Comment;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comment screen state. hasPrevious, hasNext and hasToday carry the font, font size and line
 * spacing, not navigation flags.
 */
public abstract class CommentControllerBase extends FontSizeControllerBase {
	/**
	 * Set to true only when the server answers with a non-success status; a network failure goes
	 * to the info dialog instead.
	 */
	public ObservableValue<Boolean> hasError = new ObservableValue<>();
	public ObservableValue<String> htmlContent = new ObservableValue<>();
	public ObservableValue<Integer> hasPrevious = new ObservableValue<>();
	public ObservableValue<Integer> hasNext = new ObservableValue<>();
	public ObservableValue<Integer> hasToday = new ObservableValue<>();
	/**
	 * Filled by load with the font list; the next two fields get the font sizes and line spacings.
	 */
	public List tags;
	public List categories;
	public List sources;
	/**
	 * Stays null until a successful response arrives, and renderComment does nothing while it is
	 * null.
	 */
	Comment comment;

	public Comment getComment() {
		return comment;
	}

	MainActivityBase activity;
	HtmlPageBuilder htmlRenderer;
	ThemeServiceBase themeProvider;
	DialogHelper dialogs;
	ReaderSettings dataProvider;
	ProgressDialogService loading;
	ApiService apiService;
	private void onFirstSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setSelectedFont(secondValue);
		this.renderComment();
	}

	/**
	 * Each observable gets its current value from ReaderSettings before any listener is attached,
	 * so the seeding cannot reach the handlers and does not trigger a render.
	 */
	void bindLiveData() {
		this.hasPrevious.setValue(this.dataProvider.getSelectedFontIndex());
		this.hasNext.setValue(this.dataProvider.getFontSize());
		this.hasToday.setValue(this.dataProvider.getLineSpacing());
		this.hasPrevious.addListener((source, secondValue) -> onFirstSelected(source, secondValue));
		this.hasNext.addListener((source, secondValue) -> onSecondSelected(source, secondValue));
		this.hasToday.addListener((source, secondValue) -> onThirdSelected(source, secondValue));
	}

	private void onSecondSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setFontSize(secondValue);
		this.renderComment();
	}

	private void onThirdSelected(ObservableValue source, Integer secondValue) {
		this.dataProvider.setLineSpacing(secondValue);
		this.renderComment();
	}

	@Override
	protected DialogHelper getDialogBuilder() {
		return this.dialogs;
	}

	@Override
	protected String getDialogTitle() {
		// Returns an empty title while the comment has not loaded yet.
		if (this.comment != null) {
			return this.comment.getTitle();
		}
		return "";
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
		return this.hasNext;
	}

	/** Downloads comment for given date */
	public void loadComment(Date date) {
		// Both callbacks hide the progress view, so it is hidden whether the request succeeds or
		// fails.
		loading.showProgressView();

		apiService.readingsApi().getComment(apiService.formatDate(date)).enqueue(new Callback<Comment>() {
			@Override
			public void onResponse(Call<Comment> call, Response<Comment> response) {
				loading.hideProgressView();

				// A success status with an empty body leaves comment null, and renderComment then
				// returns without output.
				if (response.isSuccessful()) {
					comment = response.body();
					renderComment();
				} else {
					if (MainActivityBase.DEBUG)
						Log.e("API", response.code() + " " + response.message());
					hasError.setValue(true);
				}
			}

			@Override
			public void onFailure(Call<Comment> call, Throwable t) {
				loading.hideProgressView();
				t.printStackTrace();
				// The dialog action calls onBackPressed on the host activity, which closes the
				// screen on a network error.
				loading.showInfoDialogWithAction(this::goBack);
			}

			private void goBack() {
				activity.onBackPressed();
			}
		});
	}

	/** Loads current comment data. */
	public void load(Date date) {
		// The option lists must be loaded before bindLiveData, which reads the current selections
		// from the same ReaderSettings.
		this.tags = this.dataProvider.getFonts();
		this.categories = this.dataProvider.getFontSizes();
		this.sources = this.dataProvider.getLineSpacings();
		this.bindLiveData();
		loadComment(date);
	}

	void renderComment() {
		if (this.comment == null) {
			return;
		}

		String titleV = activity.getString(R.string.title_colon);
		String titleR = this.comment.getTitle();
		String authorV = activity.getString(R.string.author_colon);
		String authorR = this.comment.getAuthor();
		String commentV = this.comment.getText();
		String sourceV = activity.getString(R.string.source_colon);
		String sourceR = this.comment.getSourceText();
		// The page is the title, author, comment text and source, with each label in bold and a
		// double line break after each block.
		this.htmlRenderer.setText("<b>" + titleV + "</b> " + titleR + "<br/><br/>" + "<b>" + authorV + "</b> " + authorR + "<br/><br/>" + commentV + "<br/><br/><b>" + sourceV + "</b> " + sourceR + "<br/><br/>");
		this.htmlRenderer.setTextColor(this.themeProvider.getSecondaryTextColor());
		this.htmlRenderer.addStylesheet("styles/style.css");
		// Masking with 0xFFFFFF drops the alpha byte and %06X prints six hex digits, so a color of
		// 0xFF1A2B3C becomes #1A2B3C. The same window color is applied to both the selected and
		// the marked bold text.
		this.htmlRenderer.addStyle(String.format(".selected>b{\n    background-color : #%06X;\n}", themeProvider.getWindowBackgroundColor() & 0xFFFFFF));
		this.htmlRenderer.addStyle(String.format(".marked>b{\n    background-color : #%06X;\n}", themeProvider.getWindowBackgroundColor() & 0xFFFFFF));
		String htmlResult = this.htmlRenderer.toHtml();
		if (MainActivityBase.DEBUG)
			Log.d("JRe", htmlResult);
		// Setting htmlContent publishes the new page to whatever observes it.
		this.htmlContent.setValue(htmlResult);
	}
}
