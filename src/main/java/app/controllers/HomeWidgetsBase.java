/*
 * Builds the home screen's cards and wires each card's clicks to navigation or actions. init
 * stores the fragment, context and host, restores the last-read chapter from preferences, and then
 * either calls loadWidgets or re-publishes lists it already built. loadWidgets assembles the cards
 * and splits them into a sorted priority list and an other list. It posts both lists on the UI
 * thread, then fills the random-verse and saint cards in place and reports their positions through
 * the WidgetCallback. The Boolean loadingState is shared by the saint speech flow, onPlayerReady
 * and the listener added in init. loadWidgets makes a blocking Retrofit call, and Android rejects
 * network calls on the main thread, so loadWidgets has to run on a background thread.
 */
package app.controllers;

import callbacks.HostActivity;
import listeners.ReadingPlayerListener;
import callbacks.WidgetCallback;

import app.biblia.db.BibleDao;
import app.biblia.db.BookDao;
import app.biblia.db.BookRepository;
import app.biblia.db.ChapterDao;
import app.biblia.db.PrayerDaoBase;
import app.biblia.db.ReadingDaoBase;
import app.biblia.db.ReadingPlanSnippetDaoBase;
import app.biblia.db.ReadingPlansProgressItemDaoBase;
import app.biblia.db.VerseNumberDaoBase;

import app.observable.ObservableValue;

import app.prefs.AppSettings;

import app.reading.LectioDivinaScrollFragment;

import app.reading2.PrayerTypeFragment;

import app.prayers.PrayerChoiceFragment;
import app.prayers.PrayerViewFragment;

import app.weltatix.fragments.InjectedWeltatixFragment;

import fragments.BookFragment;
import fragments.InjectedChapterFragment;
import fragments.InjectedReadingFragment;
import fragments.InjectedSaintReaderFragment;
import fragments.StaticPageFragment;

import ui.favorites.FavoritesTabsContainer;

import app.util.NetworkUtils;

import org.apache.commons.lang3.time.DateUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.models.local.WidgetData;
import com.fensara.biblia.models.local.WidgetPriorities;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.BaseShareService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.services.TwitterService;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HomeWidgetsBase extends TtsDialogController implements
        ReadingPlayerListener {

    /**
     * Cards whose WidgetPriorities value is zero or more, in WidgetData's natural ordering;
     * notifyRandomPosition and notifyPatronPosition look up card indexes in this list.
     */
    public ObservableValue<List<WidgetData>> priorityWidgets = new ObservableValue<>();
    /**
     * Cards whose WidgetPriorities value is negative, kept in the order loadWidgets adds them.
     */
    public ObservableValue<List<WidgetData>> otherWidgets = new ObservableValue<>();
    /**
     * Holds a Boolean. initializeView sets it to true before anything reads it, and onPlayerReady
     * unboxes it, so it must never hold null or a non-Boolean.
     */
    public ObservableValue loadingState = new ObservableValue();

    String readingTitle;
    WidgetPriorities widgetPriorities;
    Chapter currentChapter;
    int currentVerse;
    ProgressDialogService progressDialogService;
    BaseShareService saintActions;
    HostActivity navigator;
    PrayerDaoBase prayerRepository;
    /**
     * Counts failed draws in pickRandomVerse; loadRandomWidget resets it before each new draw, so
     * the retry limit applies per draw.
     */
    private int randomRetries;
    /**
     * Prayer found by createPrayerWidget and handed to PrayerViewFragment by openPrayers; while it
     * is null, the generic prayers card is built instead.
     */
    private Prayer dailyPrayer;
    ApiService apiService;
    private String saintName;
    /**
     * onSaintLoadedChanged clears this when loadingState goes false, so after setLoadingFinished
     * the next updateSaint speaks again even when the text is the same.
     */
    private String lastSaintText;

    MainActivityBase activity;
    ReadingsControllerBase homeView;
    PrefsStore analytics;
    ReadingDaoBase readingRepository;
    BibleDao bibleProvider;
    DialogHelper dialogService;
    ChapterDao bibleRepository;
    VerseNumberDaoBase referenceFormatter;
    TwitterService twitterService;
    LanguagesService languagesService;
    ReadingPlansProgressItemDaoBase progressRepository;
    ReadingPlanSnippetDaoBase planRepository;
    Context context;

    /**
     * Fragment given to init; updateSaint opens the dialog only while this fragment is added to
     * its host.
     */
    private Fragment currentFragment;

    /**
     * Listener registered in init for loadingState. True clears the home view content; false
     * forgets lastSaintText.
     */
    private void onSaintLoadedChanged(ObservableValue observable, Boolean loaded) {
        if (loaded) {
            this.homeView.setContent(null);
        } else {
            this.lastSaintText = null;
        }

    }

    /**
     * Reached from onPlayerReady when loadingState is true. Setting it to false runs the init
     * listener, which clears lastSaintText.
     */
    private void setLoadingFinished() {
        this.loadingState.setValue(false);
        this.homeView.fetchUserId(true);
    }

    /**
     * Gives the callback the random card's index in the current priority list; indexOf returns -1
     * when the card is not in that list.
     */
    private void notifyRandomPosition(WidgetData widgetData, WidgetCallback callback) {
        int index = ((List) this.priorityWidgets.getValue()).indexOf(widgetData);
        callback.onWidgetUpdated(index);
    }

    /**
     * Draws a verse and writes it into the existing card object. The pair's first part is the
     * reference, shown as the title, and its second part is the verse text; either can be null
     * after a failed draw. The UI is told only when the random card has a priority slot.
     */
    private void loadRandomWidget(WidgetData widgetData, WidgetCallback callback) {
        this.randomRetries = 0;
        Pair<String, String> pair = this.pickRandomVerse(this.context);
        String desc = pair.first;
        // A failed draw leaves the reference null, so the card falls back to a fixed title string.
        if (desc == null || desc.isEmpty()) {
            desc = this.context.getString(R.string.random_verse_fallback);
        }

        widgetData.setRandomTitle(desc);
        widgetData.setDescription(pair.second);
        widgetData.setLoading(false);
        if (this.widgetPriorities.getRandom() >= 0) {
            this.activity.runOnUiThread(() -> HomeWidgetsBase.this.notifyRandomPosition(widgetData, callback));
        }

    }

    /**
     * A null saint, as left by a failed fetch in loadWidgets, does nothing.
     */
    private void updateSaint(Saint saint) {
        if (saint != null) {
            saintName = saint.getName();
            // Restart speech only when the saint text changed
            if (lastSaintText == null || !lastSaintText.equals(saint.getText())) {
                lastSaintText = saint.getText();
                Intent intent = new Intent(context, TtsAndroidService_.class);
                // Any running TTS service is stopped first, so the start below launches it again
                // with the new TTSDATA extra.
                context.stopService(intent);
                TtsAndroidService_.TtsServiceIntentBuilder builder = TtsAndroidService_.intent(activity);
                TTSData score = new TTSData(3, saint.getText(), saintName);
                builder.extra("TTSDATA", score);
                builder.start();
                // Setting true clears the home content through the init listener; onPlayerReady
                // then sees true and calls setLoadingFinished instead of opening the dialog.
                loadingState.setValue(true);
            }

            // Runs whether or not speech was restarted, so opening the same saint again only
            // reopens the dialog.
            if (currentFragment != null && currentFragment.isAdded()) {
                showDialog();
            }
        }

    }

    /**
     * loadWidgets adds this card only for logged-in users; a click opens the favourites container
     * on its prayers tab.
     */
    private WidgetData createFavouritePrayersWidget() {
        WidgetData widgetData = new WidgetData(this.context
                .getString(R.string.favourite_prayers), null, R.drawable.ic_heart,
                "favourite prayers priority", this.context
                .getString(R.string.favourite_prayers_description));
        widgetData.setOnClickListener((v) ->
                HomeWidgetsBase.this.openFavourites(v));
        return widgetData;
    }

    /**
     * Chooses between two cards. When the last-visited prayer is not found, a generic card opens
     * the prayer chooser; otherwise the card previews that prayer and opens it.
     */
    private WidgetData createPrayerWidget() {
        try {
            // A SQLException leaves dailyPrayer at its previous value, which is null on the first
            // call.
            this.dailyPrayer = this.prayerRepository.findById(AppSettings.getInstance()
                    .getLastVisitedPrayer());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        WidgetData widgetData;

        if (this.dailyPrayer == null) {
            widgetData = new WidgetData(this.context
                    .getString(R.string.prayers), null, R.drawable.ic_calendar_blank,
                    "prayers priority", this.context.getString(R.string.prayers_description));
            widgetData.setOnClickListener((v) ->
                    HomeWidgetsBase.this.openPrayerChoice(v));
        } else {
            // Concatenation turns the parsed content into plain text, so the prayer's own tags are
            // already gone when this string is parsed again below; only the title markup and the
            // line break remain.
            String desc = "<big>" + this.dailyPrayer.getTitle() + "</big>" + "<br>" +
                    HtmlCompat.fromHtml(dailyPrayer.getContent(), 0);
            Spanned spanned;
            // The line-break separator flags exist from API 24; older devices use the one-argument
            // parser.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(desc, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM |
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                        Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(desc);
            }

            widgetData = new WidgetData(this.context
                    .getString(R.string.prayer), R.drawable.ic_calendar_blank,
                    "prayers priority", this.context
                    .getString(R.string.prayers_description));
            widgetData.setSpannedDescription(spanned);
            widgetData.setOnClickListener((v) ->
                    HomeWidgetsBase.this.openPrayers(v));
        }

        return widgetData;
    }

    /**
     * Draws book, chapter and verse one after another, each as random.nextInt(count) + 1; with 66
     * books the book number runs from 1 to 66. It saves the three numbers to preferences for
     * openRandomVerse, then cuts the verse text out of the chapter HTML.
     */
    private Pair<String, String> pickRandomVerse(Context context) {
        BookDao bookRepository = BookRepository.create(context);
        String desc = null;
        String ref = null;
        Random random = new Random();

        try {
            // nextInt throws when the count is 0; the catch block below handles that message.
            int bookNumber = random.nextInt((int) bookRepository.countBooks()) + 1;
            Book book = bookRepository.findByNumber(bookNumber);
            int chapterNumber = random.nextInt((int) this.bibleRepository.countByBook(book)) + 1;
            Chapter chapter = this.bibleRepository.findByNumberInBook(chapterNumber, book);
            int verseNumber = random.nextInt(chapter.getVerseCount()) + 1;
            analytics.putInt("drawn book number", bookNumber);
            analytics.putInt("drawn chapter number", chapter.getNumber());
            analytics.putInt("drawn verse number", verseNumber);
            String content = chapter.getContent();
            // The first pattern takes the text from the verse's bold number up to the next bold
            // tag. The second takes text from the verse's anchor up to the next verse's anchor, or
            // up to the end of the paragraph.
            Pattern pattern = Pattern.compile("<b>" + verseNumber + ".*?</b>.*?(<b>)", Pattern.CASE_INSENSITIVE);
            Pattern pattern2 = Pattern.compile("<a name=\"" + verseNumber + "[.]?\"></a>" +
                    verseNumber + "[ .]?[\\s\\S]*?(<a name=\"" + (verseNumber + 1) + "\"></a>" +
                    "|</p>)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            Matcher matcher2 = pattern2.matcher(content);
            // Russian texts skip the bold-number pattern. Other languages try it first and fall
            // back to the anchor pattern when it finds nothing.
            if (!book.getTranslation().getLanguage().equalsIgnoreCase("ru") &&
                    matcher.find()) {
                // Traced for verse 3 and the match "<b>3</b> In the beginning <b>": removing tags
                // gives "3 In the beginning ", removing "3" gives " In the beginning ", and
                // substring(1) then trim leave "In the beginning".
                desc = matcher.group().replaceAll("<.*?>", "")
                        .replace(String.valueOf(verseNumber), "")
                        .substring(1).trim();
            } else if (matcher2.find()) {
                desc = matcher2.group().replaceAll("<.*?>", "")
                        .replace(String.valueOf(verseNumber), "")
                        .substring(1).trim();
            }

            // An exception before this line leaves the reference null; when neither pattern
            // matches, the reference is still set and the text stays null.
            ref = book.getShortTitle() + " " + chapterNumber + ", " + verseNumber;
        } catch (Exception ex) {
            // An empty random range draws again, at most ten times
            if (ex.getLocalizedMessage().contains("must be positive")) {
                ++this.randomRetries;
                if (this.randomRetries < 10) {
                    return this.pickRandomVerse(context);
                }
            }

            ex.printStackTrace();
        }

        // Raw Pair; callers read first as the reference and second as the verse text.
        return new Pair(ref, desc);
    }

    /**
     * The click runs the action only when runIfPremium finds the device online.
     */
    private View.OnClickListener createGuardedClick(Runnable action) {
        return v -> HomeWidgetsBase.this.runIfPremium(action, v);
    }

    private void openSupport() {
        this.navigator.replaceFragment(StaticPageFragment.newBuilder()
                .pageType(0).build(), "page_fragment");
    }

    /**
     * Runs on the UI thread from loadWidgets; the priority list is published before the other
     * list.
     */
    private void postWidgets(List<WidgetData> priority, List<WidgetData> other) {
        this.priorityWidgets.setValue(priority);
        this.otherWidgets.setValue(other);
    }

    /**
     * Button one of the saint card; the saint can be null when the fetch returned no body, and
     * updateSaint ignores null.
     */
    private void openSaintReflection(Saint saint, View ignored) {
        this.updateSaint(saint);
    }

    /**
     * Button two of the saint card hands the fetched saint to saintActions.shareSaint.
     */
    private void favouriteSaint(Saint saint, View ignored) {
        this.saintActions.shareSaint(saint);
    }

    /**
     * Same lookup as notifyRandomPosition, made for the saint card after its text arrives.
     */
    private void notifyPatronPosition(WidgetData widgetData, WidgetCallback callback) {
        int index = ((List) this.priorityWidgets.getValue()).indexOf(widgetData);
        callback.onWidgetUpdated(index);
    }

    private void openReadings() {
        Fragment fragment = InjectedReadingFragment.builder().build();
        navigator.replaceFragment(fragment, "readings_fragment");
    }

    private void openBible(Fragment fragment) {
        navigator.replaceFragment(fragment, "bible_fragment");
    }

    private void openWeltatix(View ignored) {
        Fragment fragment = InjectedWeltatixFragment.newBuilder().build();
        navigator.replaceFragment(fragment, "weltatix_fragment");
    }

    /**
     * Reopens the verse last drawn by pickRandomVerse from the numbers it saved; each number
     * defaults to 0 when nothing was saved.
     */
    private void openRandomVerse(View ignored) {
        BookDao bookDao = BookRepository.create(this.context);
        try {
            int transId = bookDao.getTranslationId();
            // The drawn verse is opened only for translation 18
            if (Objects.nonNull(this.activity) && transId == 18) {
                activity.openVerse(
                        analytics.getInt2("drawn book number", 0),
                        analytics.getInt2("drawn chapter number", 0),
                        analytics.getInt2("drawn verse number", 0)
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button one of the random card marks it as loading and draws again on the thread that
     * delivers the click.
     */
    private void refreshRandomWidget(WidgetData widgetData, WidgetCallback callback, View view) {
        widgetData.setLoading(true);
        loadRandomWidget(widgetData, callback);
    }

    private void openLectioDivina() {
        Fragment fragment = LectioDivinaScrollFragment.newInstance().build();
        navigator.replaceFragment(fragment, "lectiodivina_fragment");
    }

    private void openReadingPlans(View view) {
        navigator.replaceFragment(PrayerTypeFragment.newInstance().build(), "reading_plans_fragment");
    }

    private void openPatron() {
        Fragment fragment = InjectedSaintReaderFragment.builder().build();
        this.navigator.replaceFragment(fragment, "day_patron_fragment");
    }

    private void openFavourites(View ignored) {
        Fragment fragment = FavoritesTabsContainer.newBuilder().hasToOpenFavoritePrayersTab(true).build();
        this.navigator.replaceFragment(fragment, "favourites_fragment");
    }

    /**
     * Needs a network connection; it passes dailyPrayer, chosen by the last createPrayerWidget
     * call, to the prayer view.
     */
    private void openPrayers(View view) {
        if (NetworkUtils.isOnline(this.context)) {
            Fragment fragment = PrayerViewFragment.newInstance().prayer(this.dailyPrayer).build();
            this.navigator.replaceFragment(fragment, "prayers_fragment");
        } else {
            String title = this.context.getString(R.string.no_internet_title);
            String message = this.context.getString(R.string.no_internet_message);
            this.dialogService.createTitledMessageDialog(title, message).show();
        }

    }

    private void openPrayerChoice(View view) {
        Fragment fragment = PrayerChoiceFragment.newInstance().build();
        this.navigator.replaceFragment(fragment, "prayer_choice_fragment");
    }

    /**
     * Checks only connectivity. When offline, the action is dropped and the no-internet dialog is
     * shown.
     */
    private void runIfPremium(Runnable action, View view) {
        if (NetworkUtils.isOnline(this.context)) {
            action.run();
        } else {
            String title = this.context.getString(R.string.no_internet_title);
            String message = this.context.getString(R.string.no_internet_message);
            this.dialogService.createTitledMessageDialog(title, message).show();
        }

    }

    /**
     * Both branches post to the UI thread because they open a dialog or touch the home view. When
     * loadingState is true, this call ends loading and does not open the dialog.
     */
    @Override
    public void onPlayerReady() {
        if (!(Boolean) this.loadingState.getValue()) {
            activity.runOnUiThread(this::showDialog);
        } else {
            activity.runOnUiThread(this::setLoadingFinished);
        }
    }

    // The TTS service reads the control values as 0 stop, 1 play, 2 pause, 3 previous and 4 next.
    @Override
    public void onPlayerPlay() {
        sendPlayPause();
    }

    @Override
    public void onPlayerPause() {
        sendPause();
    }

    @Override
    public void onPlayerStop() {
        sendStop();
    }

    @Override
    public void onPlayerRelease() {
        sendPrevious();
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return this.dialogService;
    }

    /**
     * saintName is set by updateSaint and stays null until a saint has been opened.
     */
    @Override
    protected String getDialogTitle() {
        return this.saintName;
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return this.activity;
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    /**
     * Each card goes to the priority list, carrying its WidgetPriorities value as priority, when
     * that value is zero or more, and to the other list otherwise. Favourite prayers depends on
     * login; random, lectio divina, reading plans and saint depend on language features. Both
     * lists are posted before the random verse and the saint are fetched; those two cards are then
     * changed in place and their positions reported.
     */
    protected void loadWidgets(WidgetCallback wc) {
        List<WidgetData> priority = new ArrayList<>();
        List<WidgetData> other = new ArrayList<>();

        try {
            // DateUtils.truncate with field 5, Calendar.DATE, cuts the current time to midnight
            // before the lookup. A missing reading throws on getTitle, and the catch keeps the
            // previous readingTitle.
            this.readingTitle = this.readingRepository.findByDate
                    (DateUtils.truncate(new Date(), 5)).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WidgetData readingsWidget = new WidgetData(this.context
                .getString(R.string.read), this.readingTitle, R.drawable
                .ic_calendar_text, "readings priority", this.context
                .getString(R.string.read_description), this);
        readingsWidget.setOnClickListener(this.createGuardedClick(this::openReadings));
        if (this.widgetPriorities.getReading() >= 0) {
            priority.add(readingsWidget);
            readingsWidget.setPriority(this.widgetPriorities.getReading());
        } else {
            other.add(readingsWidget);
        }

        Fragment fragment;
        String widgetTitle;

        // With no saved chapter, the card opens the book list; otherwise it opens the saved
        // chapter at the formatted verse. The fragment is built once here and reused by every
        // click.
        if (currentChapter == null) {
            widgetTitle = this.context.getString(R.string.bible);
            fragment = BookFragment.builder().build();
        } else {
            widgetTitle = this.context.getString(R.string.current_chapter);
            String verseStr = referenceFormatter
                    .getNumberText(currentChapter.getBook().getNumber(),
                    currentChapter.getNumber(), currentVerse);
            if (MainActivityBase.DEBUG) {
                Log.d("widgetdebug", currentChapter.getNumber() + " -> " + verseStr);
            }
            fragment = InjectedChapterFragment.newBuilder().chapter(currentChapter).verse(verseStr).build();
        }

        WidgetData bibleWidget = new WidgetData(widgetTitle, null, R.drawable
                .ic_major_domo, "bible priority", this.context
                .getString(R.string.read_bible_description));
        // Lambdas need an effectively final variable, so the fragment is copied.
        Fragment fragment1 = fragment;
        bibleWidget.setOnClickListener(this.createGuardedClick(() -> this.openBible(fragment1)));
        if (this.widgetPriorities.getBible() >= 0) {
            priority.add(bibleWidget);
            bibleWidget.setPriority(this.widgetPriorities.getBible());
        } else {
            other.add(bibleWidget);
        }

        WidgetData weltatixWidget = new WidgetData(this.context
                .getString(R.string.lithurgy_hours), null, R.drawable
                .ic_zipper_closed, "weltatix priority", this.context
                .getString(R.string.lithurgy_hours_description));
        weltatixWidget.setOnClickListener((v) -> this.openWeltatix(v));
        if (this.widgetPriorities.getWeltatix() >= 0) {
            priority.add(weltatixWidget);
            weltatixWidget.setPriority(this.widgetPriorities.getWeltatix());
        } else {
            other.add(weltatixWidget);
        }

        WidgetData prayerWidget = this.createPrayerWidget();
        if (this.widgetPriorities.getPrayer() >= 0) {
            priority.add(prayerWidget);
            prayerWidget.setPriority(this.widgetPriorities.getPrayer());
        } else {
            other.add(prayerWidget);
        }

        if (this.apiService.isLoggedIn()) {
            WidgetData favPryers = this.createFavouritePrayersWidget();
            if (this.widgetPriorities.getFavouritePrayers() >= 0) {
                priority.add(favPryers);
                favPryers.setPriority(this.widgetPriorities.getFavouritePrayers());
            } else {
                other.add(favPryers);
            }
        }

        // The random card is always built and always passed to loadRandomWidget below, but it is
        // added to a list and given click handlers only when the language feature is on.
        WidgetData randomWidget = new WidgetData(R.drawable.ic_random_verse_card, "",
                R.drawable.ic_calendar_blank, "random priority", this.context
                .getString(R.string.random_bible_verse), "title");
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.WIDGET_RANDOM_FRAGMENT)) {
            randomWidget.setLoading(true);
            randomWidget.setOnClickListener((v) -> this.openRandomVerse(v));
            randomWidget.setOnButton1ClickListener((v) ->
                    HomeWidgetsBase.this.refreshRandomWidget(randomWidget, wc, v));
            if (this.widgetPriorities.getRandom() >= 0) {
                priority.add(randomWidget);
                randomWidget.setPriority(this.widgetPriorities.getRandom());
            } else {
                other.add(randomWidget);
            }
        }

        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.WIDGET_LECTIO_DIVINA)) {
            WidgetData lectioWidget = new WidgetData(this.context
                    .getString(R.string.lectio_divina), null, R.drawable
                    .ic_calendar_text, "lectio priority", this.context
                    .getString(R.string.lectio_divina_description));
            lectioWidget.setOnClickListener(this.createGuardedClick(this::openLectioDivina));
            if (this.widgetPriorities.getLectioDivina() >= 0) {
                priority.add(lectioWidget);
                lectioWidget.setPriority(this.widgetPriorities.getLectioDivina());
            } else {
                other.add(lectioWidget);
            }
        }

        WidgetData widgetReadingPlans = new WidgetData(this.context
                .getString(R.string.reading_plans), null, R.drawable
                .ic_check, "reading plans priority", this.context
                .getString(R.string.reading_plan_description));
        try {
            // Example: 30 completed of 120 in all gives 30 / 120 * 100 = 25; float division keeps
            // the fraction until the int cast truncates it, so 1 of 3 gives 33.
            float progress = this.progressRepository.countCompleted();
            if (progress > 0) {
                widgetReadingPlans.setProgress((int) (progress / (float) this.planRepository.countAll() * 100));
                widgetReadingPlans.setButtonText(this.activity.getString(R.string.current_chapter));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        widgetReadingPlans.setOnClickListener((v) -> this.openReadingPlans(v));
        // The plan card and its progress are computed either way, but the card is listed only when
        // the language feature is on.
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.WIDGET_READING_SCHEDULE)) {
            if (this.widgetPriorities.getReadingPlan() >= 0) {
                priority.add(widgetReadingPlans);
                widgetReadingPlans.setPriority(this.widgetPriorities.getReadingPlan());
            } else {
                other.add(widgetReadingPlans);
            }
        }

        WidgetData widgetSaint = new WidgetData(R.drawable.ic_saint_card, this.context
                .getString(R.string.saint_of_the_day), R.drawable.ic_verse,
                this.context.getString(R.string.learn_about_saint), "",
                R.drawable.ic_church, "patron priority", this.context
                .getString(R.string.day_patron_description));
        widgetSaint.setOnClickListener(this.createGuardedClick(this::openPatron));
        // The saint card is listed, and shown as loading, only with the patron feature on;
        // setLoading(false) further down runs either way.
        if (languagesService.isFeatureEnabled(LanguagesService.LanguageFeature.WIDGET_PATRON)) {
            if (this.widgetPriorities.getPatron() >= 0) {
                priority.add(widgetSaint);
                widgetSaint.setPriority(this.widgetPriorities.getPatron());
            } else {
                other.add(widgetSaint);
            }

            widgetSaint.setLoading(true);
        }

        WidgetData widgetSupport = new WidgetData(this.context
                .getString(R.string.support_us), null, R.drawable.ic_support_card,
                "support priority", this.context.getString(R.string.support_description));
        widgetSupport.setOnClickListener(this.createGuardedClick(this::openSupport));
        if (this.widgetPriorities.getSupport() >= 0) {
            priority.add(widgetSupport);
            widgetSupport.setPriority(this.widgetPriorities.getSupport());
        } else {
            other.add(widgetSupport);
        }

        // Sorted before posting, so the indexes reported later refer to this order.
        Collections.sort(priority);
        this.activity.runOnUiThread(() -> HomeWidgetsBase.this.postWidgets(priority, other));
        // Runs after the lists are posted, so the random card appears in its loading state first
        // and is filled in afterwards.
        this.loadRandomWidget(randomWidget, wc);

        try {
            // execute() blocks until the response arrives. On IOException or
            // ArrayIndexOutOfBoundsException the card shows the refresh-failed text and gets no
            // button handlers; a null body keeps the default text but still gets handlers, which
            // then receive null.
            ApiService.SaintApi saintApi = this.apiService.createRetrofit().create(ApiService.SaintApi.class);
            Saint saint = saintApi.getSaint(this.apiService.formatDate(new Date())).execute().body();
            if (saint != null) {
                widgetSaint.setDescription(saint.getText());
            }

            widgetSaint.setOnButton1ClickListener((v) ->
                    HomeWidgetsBase.this.openSaintReflection(saint, v));
            widgetSaint.setOnButton2ClickListener((v) ->
                    HomeWidgetsBase.this.favouriteSaint(saint, v));
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            widgetSaint.setDescription(this.context.getString(R.string.refresh_failed));
        }

        widgetSaint.setLoading(false);
        // Position is reported only when the saint card has a priority slot.
        if (this.widgetPriorities.getPatron() >= 0) {
            this.activity.runOnUiThread(() -> HomeWidgetsBase.this.notifyPatronPosition(widgetSaint, wc));
        }

    }

    /**
     * Called after init adds the loadingState listener, so setting true here already goes through
     * onSaintLoadedChanged; it also ensures onPlayerReady never unboxes null.
     */
    private void initializeView(HostActivity host) {
        loadingState.setValue(true);
        homeView.initialize(host);
    }

    /**
     * The order matters: the fields and the listener are set before initializeView, and
     * widgetPriorities and currentChapter are restored before loadWidgets reads them.
     */
    public void init(Fragment fragment, Context context, HostActivity host, WidgetCallback callback) {
        currentFragment = fragment;
        this.context = context;
        navigator = host;
        loadingState.addListener((observable, value) ->
                onSaintLoadedChanged(observable, (Boolean) value));
        initializeView(navigator);

        try {
            widgetPriorities = analytics.getWidgetPriorities();
            int bookNum = analytics.getInt2("book", 0);
            // A stored 0 for book or chapter means nothing was saved, so the Bible card opens the
            // book list.
            if (bookNum == 0) {
                currentChapter = null;
            } else {
                int chapterNum = analytics.getInt2("chapter", 0);
                if (chapterNum == 0) {
                    currentChapter = null;
                } else {
                    Bible bible = bibleProvider.getCurrentBible();
                    // A Book carrying only its number and the current Bible serves as the lookup
                    // key for findByNumberInBook.
                    Book book = new Book(bookNum, null, null, 0, bible);
                    currentChapter = bibleRepository.findByNumberInBook(chapterNum, book);
                    currentVerse = analytics.getInt2("verse", 0);
                }
            }

            // Widgets are built only while both lists are empty. Later init calls re-publish the
            // existing lists so new observers receive them.
            if (priorityWidgets.getValue() == null && otherWidgets.getValue() == null) {
                loadWidgets(callback);
            } else {
                priorityWidgets.notifyListeners();
                otherWidgets.notifyListeners();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
