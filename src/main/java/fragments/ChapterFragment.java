/*
 * Shows one chapter, or a book introduction, as HTML in a WebView inside a nested scroll view, and
 * wires the activity's toolbar, options bar and floating action buttons to a ChapterPresenter.
 * setupView does the wiring in a fixed order: it finds the app bar, sets up the options bar, loads
 * the presenter, finds the buttons, attaches observers and then configures the WebView. The
 * presenter's observable values drive the screen: new HTML reloads the page, selection state shows
 * the action buttons, and the selected-text flag opens a NoteDialog. Java reaches the page only
 * through javascript: URLs for marking, searching and scrolling, while the page reaches the
 * presenter through the "bible" JavaScript interface. onResume rebuilds the toolbar title row and
 * reloads after a translation change; onPause removes the row and asks the presenter to save the
 * verse.
 */
package fragments;

import listeners.BackPressListener;

import callbacks.DrawerActivity;

import callbacks.NoteListener;

import dialogs.NoteDialog;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import app.biblia.db.VerseNumberDaoBase;
import app.controllers.ChapterPresenter;
import app.controllers.FontSizeControllerBase;
import app.observable.ObservableValue;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.local.Verse;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.FavouriteVersesManager;
import com.fensara.biblia.services.MarkerService;
import com.fensara.biblia.services.NoteService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.utils.CustomNestedScrollView;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.AbstractNoteTabsView;
import com.fensara.biblia.views.NoteTabsView;
import com.fensara.biblia.views.RippleImageView;
import com.fensara.biblia.views.activities.LoginActivity_;
import com.fensara.biblia.views.optionbars.ChapterOptionsBar_;

import org.json.JSONObject;

import java.util.List;

/*
 * This shows a single chapter
 */
public class ChapterFragment extends ZoomableFragment implements BackPressListener, NoteListener {

    /**
     * Set in setupSearchMenu each time the options menu is created; collapseSearch and the search
     * listeners depend on that having run.
     */
    MenuItem searchMenuItem;
    MenuItem noteMenuItem;
    SearchView searchView;

    AppBarLayout appBar;
    NoteDialog noteDialog;
    AbstractNoteTabsView noteView;
    FloatingActionsMenu actionsMenu;
    FloatingActionButton favouriteFab;
    FloatingActionButton fontFab;
    FloatingActionButton clearFab;
    FloatingActionButton noteFab;
    /**
     * Guards bindObservers; loadChapter clears it, so the next setupView adds the html,
     * selected-text and note-text listeners again.
     */
    boolean listenersAttached;
    /**
     * Guards bindChapterObservers and the property listeners in initOptionsBar. It is only ever
     * set to true here, so those listeners are added once per fragment instance.
     */
    boolean optionsListenersAttached;
    /**
     * Position read from preferences in loadSavedPosition, where it is turned into scrollVerseId.
     */
    int verseIndex;
    int bookIndex;
    int chapterIndex;
    /**
     * Pixel form of the scroll position property, converted from dp in applyToolbarHeight; e.g. 56
     * dp on a screen with density 3.0 gives 168 px.
     */
    float toolbarHeightPx;

    FirebaseAnalytics analytics;
    ViewTreeObserver viewTreeObserver;

    /**
     * Request code for the login activity started by addNote; onActivityResult reruns setupView
     * only for this code with result code 1.
     */
    private static int loginRequestCode = 13;
    /**
     * Set in onResume when the "skip add note fragment" preference is true; in bottom sheet mode
     * it makes onBackPressed pop the back stack.
     */
    private boolean returnFromNote;
    /**
     * Mirrors hasNoteText through setNoteInProgress; while true, onNoteSelected ignores taps on
     * notes.
     */
    private boolean noteInProgress;

    ThemeServiceBase themeChecker;

    WebView webView;

    CustomNestedScrollView scrollView;

    Chapter chapter;
    Introduction introduction;
    Book book;

    /**
     * Raised by the next and previous handlers; loadSavedPosition reads preferences only while it
     * is false, and onResume clears it after that read.
     */
    boolean navigating;
    /**
     * Verse ids passed to scrollToVerse and selectAllBetween once the page has fully loaded.
     */
    String scrollVerseId;
    String endVerseId;
    /**
     * Last query sent to the page. It is applied again after each full load instead of the scroll
     * restore, emptied by clearSearchHighlights, and put back into the SearchView when the menu is
     * built.
     */
    String searchQuery;
    int anchorVerse;
    /**
     * Has effect only when the activity is a DrawerActivity; then onResume and onPause switch its
     * back navigation on and off.
     */
    boolean usesDrawer;
    boolean bottomSheetMode;

    ChapterPresenter chapterViewModel;

    DialogHelper fontSettings;

    PrefsStore preferences;

    TableLayout toolbarRow;
    TextView titleView;
    TextView subtitleView;
    FavouriteVersesManager favouritesService;
    NoteService notesService;
    MarkerService highlightService;

    ChapterOptionsBar_ optionsBar;

    VerseNumberDaoBase verseRefBuilder;

    /**
     * Regular scroll listener installed by bindViewModel. Each scroll offset is posted to the
     * WebView's queue, so the JavaScript call runs after the scroll callback returns rather than
     * inside it.
     */
    NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {

        private void saveActualVerse(int scrollY, NestedScrollView v) {
            if (webView != null) {
                // Sends the offset and the total scroll range; e.g. a scroll of 400 px in a 5000
                // px range loads javascript:saveActualVerse(400, 5000).
                webView.loadUrl("javascript:saveActualVerse(" + scrollY + ", " + v.computeVerticalScrollRange() + ")");
            }
        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
            if (webView != null) {
                webView.post(() -> saveActualVerse(scrollY, v));
            }
        }
    };

    /**
     * Tapping the title opens the book list through openBibleList.
     */
    View.OnClickListener titleClickListener = (view) ->
            openBibleList(view);

    /**
     * Clears the back stack, then opens a BookFragment for the chapter's book, or for the stored
     * book when only an introduction is shown; with neither it stops after clearing.
     */
    View.OnClickListener subtitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity == null)
                return;

            FragmentManager fm = activity.getSupportFragmentManager();
            // Popping the first entry with POP_BACK_STACK_INCLUSIVE removes it and every entry
            // above it, leaving the back stack empty.
            if (fm.getBackStackEntryCount() != 0) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
                fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            if (chapter == null) {
                if (book == null)
                    return;

                addFragment(BookFragment.builder()
                        .book(book)
                        .build(), "bible_fragment");
                return;
            }

            addFragment(BookFragment.builder()
                    .book(chapter.getBook())
                    .build(), "bible_fragment");
        }
    };

    /**
     * Registered as the presenter's link listener in bindViewModel; it requires setupSearchMenu to
     * have set searchMenuItem.
     */
    private void collapseSearch() {
        searchMenuItem.collapseActionView();
    }

    /**
     * These four handlers are wired in findViews: the favouriteFloatingButton view toggles
     * favourites, favouriteButton toggles highlight markers, clearButton clears the selection and
     * noteButton starts a note and then collapses the menu.
     */
    private void onFavouriteClicked(View v) {
        toggleFavouriteVerse();
    }

    private void onHighlightClicked(View v) {
        highlightSelection();
    }

    private void onClearSelectionClicked(View v) {
        clearSelection2();
    }

    private void onNoteClicked(View v) {
        addNote();
        actionsMenu.collapse();
    }

    /**
     * Listener on hasSelection: the floating actions menu is visible only while it is true. Like
     * the other listeners here, it returns early when the fragment is not added, so no view is
     * touched after detachment.
     */
    private void updateActionsVisibility(ObservableValue<? extends Boolean> observable, Boolean newValue) {
        if (!isAdded())
            return;

        if (newValue) {
            actionsMenu.setVisibility(View.VISIBLE);
        } else {
            actionsMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Listener on selectedCountProperty: any change in the number of selected verses checks again
     * whether the selection is stored as favourites.
     */
    private void refreshFavouriteIcon(ObservableValue<? extends Integer> observable, Integer newValue) {
        if (!isAdded())
            return;

        updateFavouriteIcon();
    }

    /**
     * Listener on scrollPositionProperty: the new value is read as dp, converted to pixels and
     * scrolled to smoothly.
     */
    private void applyToolbarHeight(ObservableValue<? extends Integer> observable, Integer newValue) {
        if (!isAdded())
            return;

        Resources r = getResources();

        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);

        // Outside a drawer activity the app bar is collapsed first; it is expanded again below
        // whenever the scroll view exists.
        if (!usesDrawer || !(getActivity() instanceof DrawerActivity))
            appBarLayout.setExpanded(false);

        toolbarHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newValue, r.getDisplayMetrics());

        if (scrollView != null) {
            appBarLayout.setExpanded(true);
            scrollView.smoothScrollTo(0, (int) toolbarHeightPx);
        }
    }

    /**
     * Builds the font dialog from the presenter's current font family, size and line spacing and
     * lets the presenter show it.
     */
    private void onFontSettingsClicked(View view) {
        chapterViewModel.showDialog(fontSettings.createFontSettingsDialog(chapterViewModel.fontFamily,
                chapterViewModel.fontSize, chapterViewModel.lineSpacing));
    }

    /**
     * Text-to-speech starts first; the presenter's dialog is skipped if the fragment was detached
     * in the meantime.
     */
    private void onTtsClicked(View view) {
        chapterViewModel.startTts();

        if (isAdded())
            chapterViewModel.showDialog();
    }

    /**
     * navigating is raised before openNext so loadSavedPosition skips the stored position until
     * onResume clears the flag; the selection flag is reset afterwards only when an introduction
     * is shown.
     */
    private void onNextChapterClicked(View v) {
        chapterViewModel.resetVerse();
        navigating = true;

        chapterViewModel.openNext();

        if (introduction != null)
            chapterViewModel.hasSelection.setValue(false);
    }

    /**
     * Same steps as onNextChapterClicked, but opens the previous chapter.
     */
    private void onPreviousChapterClicked(View v) {
        chapterViewModel.resetVerse();
        navigating = true;

        chapterViewModel.openPrevious();

        if (introduction != null)
            chapterViewModel.hasSelection.setValue(false);
    }

    /**
     * Opens the translation list; onResume reloads the content if the presenter then reports a
     * translation change.
     */
    private void onTranslationClicked(View v) {
        showFragment(ExpandableListFragment.builder().build(), "translation_fragment");
    }

    /**
     * The boolean from hasPreviousChapter picks the icon: true selects the skip-previous drawable,
     * false the plain back arrow.
     */
    private void updatePreviousIcon(RippleImageView previousImageView, ObservableValue<? extends Boolean> observable, Boolean isFirst) {
        if (!isAdded())
            return;

        if (isFirst) {
            previousImageView.setImageResource(R.drawable.ic_skip_previous_black_24dp);
        } else {
            previousImageView.setImageResource(R.drawable.ic_navigate_before_black_24dp);
        }
    }

    /**
     * The boolean from hasNextChapter picks the icon: true selects the skip-next drawable, false
     * the plain forward arrow.
     */
    private void updateNextIcon(RippleImageView nextImageView, ObservableValue<? extends Boolean> observable, Boolean isLast) {
        if (!isAdded())
            return;

        if (isLast) {
            nextImageView.setImageResource(R.drawable.ic_skip_next_black_24dp);
        } else {
            nextImageView.setImageResource(R.drawable.ic_navigate_next_black_24dp);
        }
    }

    /**
     * Bound to isFirstVerseProperty: the previous arrow is disabled while the value is true.
     */
    private void setPreviousEnabled(RippleImageView previousImageView, ObservableValue<? extends Boolean> observable, Boolean isLast) {
        if (!isAdded())
            return;

        previousImageView.setEnabled(!isLast);
    }

    /**
     * Bound to isLastVerseProperty: the next arrow is disabled while the value is true.
     */
    private void setNextEnabled(RippleImageView nextImageView, ObservableValue<? extends Boolean> observable, Boolean isLast) {
        if (!isAdded())
            return;

        nextImageView.setEnabled(!isLast);
    }

    /**
     * The presenter also serves as the font size controller for zooming.
     */
    @Override
    protected FontSizeControllerBase getZoomController() {
        return chapterViewModel;
    }

    /**
     * No screen title: onResume hides the action bar title and adds toolbarRow in its place.
     */
    @Override
    protected CharSequence getScreenTitle() {
        return null;
    }

    @Override
    protected CustomNestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * One-shot listener installed by loadChapter: the first scroll after a load snaps back to the
     * top, and the regular scrollListener then replaces it.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // reset the scroll value back
        if (scrollView != null)
            scrollView.scrollTo(0, 0);

        scrollView.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Close listener for the SearchView; returning false keeps its default close behaviour after
     * the page highlights are cleared.
     */
    private boolean onSearchClosed() {
        clearSearchHighlights();
        return false;
    }

    /**
     * Tapping the page shows the app bar again without animation.
     */
    private void onContentClicked(View v) {
        appBar.setExpanded(true, false);
    }

    /**
     * On API 21 and lower a long press only expands the app bar and consumes the event; on newer
     * versions false is returned, so the event is not consumed here.
     */
    private boolean onContentLongClicked(View v) {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            appBar.setExpanded(true, false);
            return true;
        }

        return false;
    }

    /**
     * Empties the back stack like the subtitle listener, then replaces the main container with a
     * BookFragment built without a book.
     */
    private void openBibleList(View v) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() != 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
            fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        fm.beginTransaction().replace(R.id.fragment_container, BookFragment.builder()
                .build()
        ).commit();
    }

    /**
     * Listener on htmlProperty: each new HTML string replaces the page after cache, form data and
     * history are cleared. The asset base URL makes relative paths in the HTML resolve against the
     * app's assets folder.
     */
    private void loadContent(ObservableValue<? extends String> source, String newContent) {
        if (!isAdded())
            return;

        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        webView.loadDataWithBaseURL("file:///android_asset/", newContent, "text/html", "UTF-8", "");

        // Setting wrap_content again makes the WebView measure itself against the new content.
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The title row must exist, since updateTitle writes to titleView and subtitleView.
        updateTitle();
    }

    /**
     * Listener on hasSelectedText: true builds a new dialog for the current selection and shows
     * it; false or null closes a dialog that is still showing.
     */
    private void onNoteStateChanged(ObservableValue<? extends Boolean> source, Boolean newValue) {
        if (!isAdded())
            return;

        if (newValue != null && newValue) {
            // The dialog opens on tab 1 only when no text is selected but note text exists.
            createNoteDialog(chapterViewModel.selectedText.isEmpty() && !chapterViewModel.noteText.isEmpty());

            // The two range entries become the note's from and to bounds; the note returned by
            // resolveNote is what the dialog shows.
            int[] noteRange = notesService.getVerseRange(chapterViewModel.getSelectedVerses());
            Note note = new Note(chapter, "", chapterViewModel.getSelectedVerses(), noteRange[0], noteRange[1]);

            note = notesService.resolveNote(note, chapterViewModel.getSelectedVerses());
            noteView.setNote(note);
            noteView.setAnnotation(chapterViewModel.selectedText);
            noteDialog.show();
        } else if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
    }

    /**
     * Cancel and dismiss reset the same two flags; resetting hasSelectedText calls
     * onNoteStateChanged with false, and resetting hasNoteText clears noteInProgress.
     */
    private void onNoteDialogCancel(DialogInterface dialogInterface) {
        chapterViewModel.hasSelectedText.setValue(false);
        chapterViewModel.hasNoteText.setValue(false);
    }

    private void onNoteDialogDismiss(DialogInterface dialogInterface) {
        chapterViewModel.hasSelectedText.setValue(false);
        chapterViewModel.hasNoteText.setValue(false);
    }

    /**
     * Close button inside the note view; dismissing triggers onNoteDialogDismiss.
     */
    private void onNoteDialogClose(View view) {
        noteDialog.dismiss();
    }

    /**
     * Passed to the presenter's load call; the expansion is animated only on API 21 and above.
     */
    private void setAppBarExpanded() {
        appBar.setExpanded(true,
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Navigation listener: the presenter hands over the newly opened chapter, introduction and
     * book, and loadChapter rebuilds the view from them.
     */
    private void onChapterLoaded(Chapter chapter, Introduction introduction, Book book) {
        loadChapter(chapter, introduction, book);
    }

    private void setNoteInProgress(ObservableValue<? extends Boolean> source, Boolean newValue) {
        this.noteInProgress = newValue;
    }

    /**
     * Verse indexes here are zero-based while the page functions take one-based numbers: index 0
     * becomes markAsNoted(1).
     */
    private void markNotedVerse(int index) {
        if (webView != null)
            webView.loadUrl("javascript:markAsNoted(" + (index + 1) + ")");
    }

    /**
     * Same one-based shift as markNotedVerse; index 4 becomes unmarkVerse(5).
     */
    private void unmarkVerse2(int index) {
        if (webView != null)
            webView.loadUrl("javascript:unmarkVerse(" + (index + 1) + ")");
    }

    private void unmarkVerses(List<Verse> verses) {
        for (Verse verse : verses) {
            unmarkVerse2(verse.getIndex());
        }
    }

    /**
     * Does nothing before the scroll view exists. Otherwise stores the new content, resets the
     * presenter, reruns setupView with listenersAttached cleared, and forces the scroll to the
     * top.
     */
    private void loadChapter(Chapter chapter, Introduction introduction, Book book) {
        if (scrollView == null)
            return;

        // Nested scrolling stays off while the view is rebuilt and is switched back on afterwards.
        scrollView.setNestedScrollingEnabled(false);
        // The favourite button starts with the outline icon; the selected-count listener updates
        // it once verses are selected.
        fontFab.setIcon(R.drawable.ic_favourite_border_blue_24dp);

        this.chapter = chapter;
        this.introduction = introduction;
        this.book = book;

        listenersAttached = false;

        chapterViewModel.reset();
        setupView();

        final ChapterFragment self = this;
        self.scrollView.setNestedScrollingEnabled(true);
        if (scrollView != null)
            scrollView.scrollTo(0, 0); // force a manual scroll reset
        // Replaces the scrollListener set by bindViewModel during setupView; onScrollChanged puts
        // it back after the first scroll event.
        self.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) ((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)));

        appBar.setExpanded(true);

        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * When the service reports markers for the verses they are removed from the service and
     * unmarked in the page, otherwise added and marked, so storage and page change together.
     */
    private void toggleHighlight(List<Verse> verses) {
        if (!highlightService.hasMarkersFor(verses)) {
            highlightService.addMarkers(verses);
            markVerses(verses);
        } else {
            highlightService.removeMarkers(verses);
            unmarkVerses(verses);
        }
    }

    /**
     * Shifts the index by one for the page; index 2 becomes markVerse(3).
     */
    private void markVerse2(int index) {
        if (webView != null)
            webView.loadUrl("javascript:markVerse(" + (index + 1) + ")");
    }

    private void markVerses(List<Verse> verses) {
        for (Verse verse : verses) {
            markVerse2(verse.getIndex());
        }
    }

    /**
     * Called after each full page load to paint the stored markers.
     */
    private void markMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            markVerse2(marker.getVerseNumber());
        }
    }

    /**
     * Builds a FavouriteVerses for the selection and looks up its stored counterpart; with none
     * stored it is saved, otherwise adjustVerses is given both.
     */
    private void toggleFavourites(List<Verse> verses) {
        FavouriteVerses favourites = favouritesService.createFavouriteVerses(verses);
        FavouriteVerses savedVerses = favouritesService.getStoredVerses(favourites);
        if (savedVerses == null) {
            favouritesService.saveVerses(favourites);
        } else {
            favouritesService.adjustVerses(favourites, savedVerses);
        }
    }

    /**
     * Filled icon when the selection is stored, outline otherwise; both go on the button held in
     * fontFab.
     */
    private void setFavouriteIcon(Boolean isSaved) {
        if (isSaved) {
            fontFab.setIcon(R.drawable.ic_favourite_blue_24dp);
        } else {
            fontFab.setIcon(R.drawable.ic_favourite_border_blue_24dp);
        }
    }

    /**
     * Steps run in order: bindViewModel loads the presenter before observers are attached, and
     * setupWebView runs last so it loads the HTML the presenter then holds. scrollView must
     * already be set, as its ViewTreeObserver is read here.
     */
    public void setupView() {
        // The fragment instance is kept across configuration changes, so its fields and flags
        // survive recreation of the activity.
        setRetainInstance(true);
        appBar = this.getActivity().findViewById(R.id.appbar);

        viewTreeObserver = scrollView.getViewTreeObserver();

        this.setHasOptionsMenu(true);

        initOptionsBar();

        bindViewModel();
        findViews();
        bindObservers();
        bindChapterObservers();
        setupWebView();
    }

    /**
     * Collapses the action menu, asks the presenter to save highlights, then clears the selection
     * in the page.
     */
    void clearSelection2() {
        actionsMenu.collapse();
        chapterViewModel.saveHighlights();

        if (webView != null)
            webView.loadUrl("javascript:clearSelection()");
    }

    void highlightSelection() {
        toggleHighlight(chapterViewModel.getSelectedVerses());
    }

    /**
     * Only when not navigating and no verse id is pending: reads verse, book and chapter from
     * preferences, each defaulting to 0, and turns them into scrollVerseId through
     * verseRefBuilder.
     */
    private void loadSavedPosition() {
        if (!navigating && scrollVerseId == null) {
            verseIndex = preferences.getInt2("verse", 0);
            bookIndex = preferences.getInt2("book", 0);
            chapterIndex = preferences.getInt2("chapter", 0);
            scrollVerseId = verseRefBuilder.getNumberText(bookIndex, chapterIndex, verseIndex);
            navigating = false;
        }
    }

    /**
     * Builds a new dialog and tab view on each call. A dim amount of 0 leaves the screen behind
     * the dialog undimmed, and registering this fragment as note click listener routes note taps
     * to onNoteSelected.
     */
    public void createNoteDialog(boolean goToAnnotationTab) {
        noteDialog = new NoteDialog(getActivity());
        noteDialog.setHeight(-2);
        noteDialog.getWindow().setDimAmount(0.0f);
        noteDialog.setOnCancelListener(this::onNoteDialogCancel);
        noteDialog.setOnDismissListener(this::onNoteDialogDismiss);
        noteView = NoteTabsView.create(getActivity());
        if (goToAnnotationTab) {
            noteView.setTab(1);
        }
        noteView.setOnCloseListener(this::onNoteDialogClose);
        noteView.setNoteClickListener(this);
        noteDialog.setContentView(noteView);
    }

    /**
     * Ignored while a note is in progress; otherwise raises hasNoteText, closes the dialog and
     * opens NoteFragment for the chosen note.
     */
    @Override
    public void onNoteSelected(Note note) {
        if (noteInProgress)
            return;

        chapterViewModel.hasNoteText.setValue(true);
        noteDialog.dismiss();

        showFragment(NoteFragment.builder()
                .note(note)
                .build(), "add_note_fragment");
    }

    /**
     * After a login started by addNote returns result code 1, the view is rebuilt; the page
     * selection is cleared after any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode && resultCode == 1) {
            setupView();
        }

        if (webView != null)
            webView.loadUrl("javascript:clearSelection()");
    }

    /**
     * Logs one analytics event per fragment creation, tagged with the screen name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "chapter_fragment");
        analytics.logEvent("chapter_fragment", bundle);
    }

    /**
     * Always returns false, so the press is not reported as consumed; in bottom sheet mode after
     * returning from a note it pops the back stack first.
     */
    @Override
    public boolean onBackPressed() {
        if (this.bottomSheetMode && this.returnFromNote) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.chapter_menu, menu);
        setupSearchMenu(menu);
    }

    /**
     * Resets shouldntScroll and drops the verse entry from the arguments bundle; the bundle is
     * used without a null check, so it must be present.
     */
    @Override
    public void onDestroy() {
        Bundle arguments = getArguments();
        arguments.putBoolean("shouldntScroll", false);
        arguments.remove("verse");

        super.onDestroy();
    }

    /**
     * Undoes onResume: expands the app bar, hides the options bar, saves the verse, turns off
     * drawer back navigation, removes toolbarRow, restores the action bar title and hides the
     * action menu.
     */
    @Override
    public void onPause() {
        super.onPause();

        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);
        appBarLayout.setExpanded(true, false);

        this.hideViewAndDisableScroll(R.id.optionsBar);
        chapterViewModel.saveVerse();
        loadSavedPosition();

        if (usesDrawer && getActivity() instanceof DrawerActivity)
            ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);

        Toolbar toolbarEl = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbarEl.removeView(toolbarRow);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionsMenu.setVisibility(View.GONE);

        chapterViewModel.dismissDialog();

        // The flag is cleared on pause, after onResume has acted on it.
        if (preferences.getBoolean2("skip add note fragment", false)) {
            preferences.putBoolean("skip add note fragment", false);
        }
    }

    /**
     * Runs on every resume, so the web view setup, title row and note marks are redone each time
     * the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadSavedPosition();
        // Cleared after loadSavedPosition, so the stored position is read only when the resume did
        // not follow chapter navigation.
        navigating = false;

        setupWebView();

        showViewAndEnableScroll(R.id.optionsBar);

        if (usesDrawer && getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
            appBar.setExpanded(true, true);
        }

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A new title row is inflated on every resume, since onPause removes the previous one from
        // the toolbar.
        toolbarRow = (TableLayout) getActivity().getLayoutInflater().inflate(R.layout.toolbar_title_layout, toolbar, false);
        titleView = toolbarRow.findViewById(R.id.titleTextView);
        subtitleView = toolbarRow.findViewById(R.id.mainTitleTextView);
        updateTitle();
        titleView.setOnClickListener(titleClickListener);
        subtitleView.setOnClickListener(subtitleClickListener);
        toolbar.addView(toolbarRow);

        // After a translation change the content is reloaded: a chapter through reloadChapter,
        // otherwise the current book's introduction.
        if (chapterViewModel.isTranslationChanged()) {
            if (chapter != null) {
                chapter = chapterViewModel.reloadChapter();
                loadChapter(chapter, null, null);
            } else {
                book = chapterViewModel.getCurrentBook();
                introduction = chapterViewModel.getIntroductionFor(book);
                loadChapter(null, introduction, book);
            }
        }

        optionsBar.updateTtsVisibility();

        if (preferences.getBoolean2("skip add note fragment", false)) {
            // if a note has been added, remove it
            notesService.deleteAddedNotes();

            // unmark the already marked dangling verses
            clearNotedMarks();

            // mark all the remaining existing notes
            markAllNotes();

            // Read by onBackPressed in bottom sheet mode.
            returnFromNote = true;
        }
    }

    private void clearNotedMarks() {
        if (webView != null)
            webView.loadUrl("javascript:clearNoted()");
    }

    /**
     * Marks each verse from a note's from index to its to index inclusive; e.g. a note spanning
     * indexes 2 to 4 calls markAsNoted(3), (4) and (5).
     */
    private void markAllNotes() {
        List<Note> notes = chapterViewModel.getNotes();
        for (Note note : notes) {
            for (int verseIndex = note.getVerseFromIndex(); verseIndex <= note.getVerseToIndex(); ++verseIndex) {
                markNotedVerse(verseIndex);
            }
        }
    }

    /**
     * Tints both arrows with the light accent colour in dark mode and the foreground colour in
     * light mode.
     */
    void updateArrowColors() {
        ImageView ivNext = optionsBar.getNextImageView();
        ImageView ivPrevious = optionsBar.getPreviousImageView();

        if (themeChecker.isDarkMode()) {
            ivNext.setColorFilter( getActivity().getResources().getColor(R.color.dark_theme_accent_light) );
            ivPrevious.setColorFilter( getActivity().getResources().getColor(R.color.dark_theme_accent_light) );
        } else {
            ivNext.setColorFilter( getActivity().getResources().getColor(R.color.light_theme_fg_color) );
            ivPrevious.setColorFilter( getActivity().getResources().getColor(R.color.light_theme_fg_color) );
        }
    }

    void toggleFavouriteVerse() {
        toggleFavourites(chapterViewModel.getSelectedVerses());
        updateFavouriteIcon();
    }

    /**
     * Without a saved token, starts login and stops; onActivityResult then reruns setupView for
     * this request code. With a token, builds the note for the selection as onNoteStateChanged
     * does and opens NoteFragment directly.
     */
    void addNote() {
        if (!Token.isSaved(getContext())) {
            LoginActivity_.builder(this)
                    .withFinishOnResult(true)
                    .startForResult(loginRequestCode);
            return;
        }

        int[] noteRange = notesService.getVerseRange(chapterViewModel.getSelectedVerses());
        Note note = new Note(chapter, "", chapterViewModel.getSelectedVerses(), noteRange[0], noteRange[1]);
        note = notesService.resolveNote(note, chapterViewModel.getSelectedVerses());

        showFragment(NoteFragment.builder()
                .note(note)
                .build(), "add_note_fragment");
    }

    /**
     * Called from setupView and again on each resume. Removing the "bible" interface before adding
     * it leaves one binding, to the presenter's current object.
     */
    private void setupWebView() {
        setupGestureDetector();

        webView.removeJavascriptInterface("bible");
        webView.addJavascriptInterface(chapterViewModel.getWebView(), "bible");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // once the page is loaded, restore markers and notes, then the search or the scroll position
                if (newProgress == 100 && chapter != null) {
                    markMarkers(highlightService.getMarkers());
                    markAllNotes();

                    if (searchQuery != null && searchQuery.length() > 0) {
                        searchText(searchQuery);
                        return;
                    }

                    if (scrollVerseId != null)
                        loadChapterScroll();
                }
            }
        });

        String content = chapterViewModel.htmlProperty.getValue();
        // Loads whatever HTML the presenter holds now, with no base URL; later changes arrive
        // through loadContent.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "");

        webView.setOnClickListener((view) ->
                onContentClicked(view));
        webView.setOnLongClickListener((view) ->
                onContentLongClicked(view));
        webView.setLongClickable(false);

        if (themeChecker.isDarkMode()) {
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundDarkMode));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.backgroundLightMode));
        }

        // toolbarRow is only set from onResume on, so the title is refreshed only once the row
        // exists.
        if (toolbarRow != null)
            updateTitle();
    }

    /**
     * Adds the html, selected-text and note-text listeners once per listenersAttached cycle.
     */
    void bindObservers() {
        if (this.listenersAttached)
            return;

        this.listenersAttached = true;

        chapterViewModel.htmlProperty.addListener((observable, newValue) ->
                loadContent(observable, newValue));
        chapterViewModel.hasSelectedText.addListener((source, newValue) ->
                onNoteStateChanged(source, newValue));
        chapterViewModel.hasNoteText.addListener((source, newValue) ->
                setNoteInProgress(source, newValue));
    }

    /**
     * Expects at least two title parts. A subtitle of at most three characters, e.g. "12", keeps
     * column 1 from shrinking and is not ellipsized; longer or null subtitles may shrink and end
     * with an ellipsis.
     */
    void updateTitle() {
        String[] titleParts = chapterViewModel.getTitleParts();
        titleView.setText(titleParts[0]);
        subtitleView.setText(titleParts[1]);

        if (titleParts[1] != null && titleParts[1].length() <= 3) {
            toolbarRow.setColumnShrinkable(1, false);
            subtitleView.setEllipsize(null);
        } else {
            toolbarRow.setColumnShrinkable(1, true);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Same lookup as toggleFavourites, but only reads, and sets the icon from whether a stored
     * entry exists.
     */
    public void updateFavouriteIcon() {
        FavouriteVerses newFavourites = favouritesService.createFavouriteVerses(chapterViewModel.getSelectedVerses());
        FavouriteVerses savedVerses = favouritesService.getStoredVerses(newFavourites);
        setFavouriteIcon(savedVerses != null);
    }

    /**
     * The navigation property listeners are added only once, guarded by optionsListenersAttached,
     * and look up the current options bar when they run.
     */
    void initOptionsBar() {
        // Click handlers are set on every call, since the options bar is looked up anew each time;
        // only the property listeners below are guarded.
        optionsBar = getActivity().findViewById(R.id.optionsBar);

        optionsBar.getFontImageView().setOnClickListener((view) ->
                onFontSettingsClicked(view));
        optionsBar.getTtsImageView().setOnClickListener((view) ->
                onTtsClicked(view));

        RippleImageView nextImageView = (RippleImageView) optionsBar.getNextImageView();
        RippleImageView previousImageView = (RippleImageView) optionsBar.getPreviousImageView();
        View translationImageView = optionsBar.getTranslationImageView();

        updateArrowColors();

        nextImageView.setOnClickListener((view) ->
                onNextChapterClicked(view));
        previousImageView.setOnClickListener((view) ->
                onPreviousChapterClicked(view));
        translationImageView.setOnClickListener((view) ->
                onTranslationClicked(view));

        // The flag is set later by bindChapterObservers, so the first setupView adds these four
        // listeners and later calls skip them.
        if (optionsListenersAttached)
            return;

        chapterViewModel.hasPreviousChapter.addListener((observable, newValue) ->
                updatePreviousIcon((RippleImageView) optionsBar.getPreviousImageView(), observable, newValue));
        chapterViewModel.hasNextChapter.addListener((observable, newValue) ->
                updateNextIcon((RippleImageView) optionsBar.getNextImageView(), observable, newValue));
        chapterViewModel.isFirstVerseProperty.addListener((observable, newValue) ->
                setPreviousEnabled((RippleImageView) optionsBar.getPreviousImageView(), observable, newValue));
        chapterViewModel.isLastVerseProperty.addListener((observable, newValue) ->
                setNextEnabled((RippleImageView) optionsBar.getNextImageView(), observable, newValue));
    }

    /**
     * Looks the buttons up in the activity on every setupView and replaces their click handlers.
     */
    private void findViews() {
        actionsMenu = getActivity().findViewById(R.id.multiple_actions);
        fontFab = getActivity().findViewById(R.id.favouriteFloatingButton);
        favouriteFab = getActivity().findViewById(R.id.favouriteButton);
        clearFab = getActivity().findViewById(R.id.clearButton);
        noteFab = getActivity().findViewById(R.id.noteButton);

        fontFab.setOnClickListener((view) ->
                onFavouriteClicked(view));
        favouriteFab.setOnClickListener((view) ->
                onHighlightClicked(view));
        clearFab.setOnClickListener((view) ->
                onClearSelectionClicked(view));
        noteFab.setOnClickListener((view) ->
                onNoteClicked(view));
    }

    /**
     * Sets optionsListenersAttached, so its own listeners and the guarded part of initOptionsBar
     * are added once.
     */
    private void bindChapterObservers() {
        if (optionsListenersAttached)
            return;

        optionsListenersAttached = true;

        chapterViewModel.hasSelection.addListener((observable, newValue) ->
                updateActionsVisibility(observable, newValue));
        chapterViewModel.selectedCountProperty.addListener((observable, newValue) ->
                refreshFavouriteIcon(observable, newValue));
        chapterViewModel.scrollPositionProperty.addListener((observable, newValue) ->
                applyToolbarHeight(observable, newValue));
    }

    /**
     * Hands the current content to the presenter and points the favourites, notes and marker
     * services at the same chapter, which is null when only an introduction is shown.
     */
    private void bindViewModel() {
        chapterViewModel.load(chapter, introduction, book, this::setAppBarExpanded);
        chapterViewModel.setNavigationListener(this::onChapterLoaded);
        chapterViewModel.setLinkListener(this::collapseSearch);

        favouritesService.setChapter(chapter);
        notesService.setChapter(chapter);
        highlightService.setChapter(chapter);

        // Installs the regular scroll listener; loadChapter replaces it right after setupView with
        // the one-shot listener.
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Scrolls to the pending verse, then selects up to endVerseId; e.g. ids 12 and 15 produce
     * scrollToVerse("12") and selectAllBetween(12, 15).
     */
    private void loadChapterScroll() {
        if (scrollVerseId != null) {
            if (webView != null) {
                webView.loadUrl("javascript:scrollToVerse(\"" + scrollVerseId + "\")");
                webView.loadUrl("javascript:selectAllBetween(" + scrollVerseId + ", " + endVerseId + ")");
            }
        }
    }

    /**
     * Hides the add-note item, shows search, restores the last query without submitting it, and
     * binds the SearchView to the activity's searchable configuration.
     */
    public void setupSearchMenu(Menu menu) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.actionSearch);
        noteMenuItem = menu.findItem(R.id.actionAddNote);
        noteMenuItem.setVisible(false);
        searchMenuItem.setVisible(true);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQuery(searchQuery, false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (webView != null) {
                    if (newText != null && newText.length() > 2)
                        searchText(newText);
                    if (newText == null || newText.length() == 0)
                        clearSearchHighlights();
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (webView != null) {
                    searchText(query);
                }

                return true;
            }
        });
        searchView.setOnCloseListener(this::onSearchClosed);
        // The search field starts collapsed even when a query was restored.
        searchMenuItem.collapseActionView();
    }

    /**
     * JSONObject.quote wraps the query in double quotes and escapes inner quotes and backslashes,
     * e.g. a"b becomes "a\"b"; the query is stored only after it was sent.
     */
    private void searchText(String query) {
        if (query != null && webView != null) {
            // quote the query as a JavaScript string literal
            webView.loadUrl("javascript:doSearch(" + JSONObject.quote(query) + ")");
            searchQuery = query;
        }
    }

    /**
     * An empty searchQuery makes the load-complete handler skip the search and restore the scroll
     * position instead.
     */
    private void clearSearchHighlights() {
        if (webView != null) {
            webView.loadUrl("javascript:clearSearch()");

            searchQuery = "";
        }
    }

}
