/*
 * Builds a ChapterFragment with its collaborators and views filled in. onCreate swaps in this
 * fragment's own notifier, creates every service from the activity and this fragment, and copies
 * optional arguments into the inherited fields, all before ChapterFragment.onCreate runs; it then
 * restores the previous notifier. onCreateView keeps the root view so internalFindViewById can
 * search it. onViewCreated fires the notifier, which calls onViewChanged to bind webView and
 * scrollView, attach the tool buttons and finally call setupView. onDestroyView clears the view
 * references, and ChapterBuilder writes the argument keys that readArguments reads back.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.services.DefaultMarkerService;
import com.fensara.biblia.services.DefaultNoteService;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FavouriteVersesManagerImpl;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.utils.CustomNestedScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import app.biblia.db.VerseNumberDao;
import app.controllers.ChapterController;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

/**
 * Fills ChapterFragment's services and state from arguments, binds the chapter layout, and wires
 * the toolbar buttons.
 */
public final class InjectedChapterFragment extends ChapterFragment
    implements HasViews, OnViewChangedListener {
  /**
   * Holds this fragment's view-changed listener. It is the current notifier only during onCreate,
   * which is exactly when injectDependencies registers this fragment.
   */
  private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static ChapterBuilder newBuilder() {
    return new ChapterBuilder();
  }

  private void injectDependencies(Bundle savedInstance) {
    // The static registration goes to whichever notifier is current, here injectHelper, because
    // onCreate swapped it in just before this call.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();

    // Every service is built from getActivity() and this fragment, so this code needs an attached
    // fragment, which holds during onCreate.
    themeChecker = ThemeService.createWithExtra(getActivity(), this);
    chapterViewModel = ChapterController.create(getActivity(), this);
    // The fontSettings field is assigned a DialogService instance.
    fontSettings = DialogService.create(getActivity(), this);
    preferences = SharedPrefsService.createWithTarget(getActivity(), this);
    favouritesService = FavouriteVersesManagerImpl.create(getActivity(), this);
    notesService = DefaultNoteService.create(getActivity(), this);
    highlightService = DefaultMarkerService.create(getActivity(), this);
    verseRefBuilder = VerseNumberDao.create(getActivity(), this);
  }

  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments == null) return;

    // Each key is optional; an absent one leaves the inherited field at its default.
    if (arguments.containsKey("chapter")){
      chapter = (Chapter) arguments.getSerializable("chapter");
    }
    if (arguments.containsKey("introduction")){
      introduction = (Introduction) arguments.getSerializable("introduction");
    }
    if (arguments.containsKey("book")){
      book = (Book) arguments.getSerializable("book");
    }
    // "shouldntScroll" sets navigating, so the value keeps the argument's meaning, not the field's
    // name.
    if (arguments.containsKey("shouldntScroll")){
      navigating = arguments.getBoolean("shouldntScroll");
    }
    if (arguments.containsKey("verse")){
      scrollVerseId = arguments.getString("verse");
    }
    if (arguments.containsKey("verseTo")){
      endVerseId = arguments.getString("verseTo");
    }
    if (arguments.containsKey("searchWord")){
      searchQuery = arguments.getString("searchWord");
    }
    // "searchCount" is stored in anchorVerse, and "isFromHyperlink" and "isEnteredFromNote" set
    // usesDrawer and bottomSheetMode below.
    if (arguments.containsKey("searchCount")){
      anchorVerse = arguments.getInt("searchCount");
    }
    if (arguments.containsKey("isFromHyperlink")) {
      usesDrawer = arguments.getBoolean("isFromHyperlink");
    }
    if (arguments.containsKey("isEnteredFromNote")) {
      bottomSheetMode = arguments.getBoolean("isEnteredFromNote");
    }
  }

  @Override
  public void onViewChanged(HasViews root) {
    // The casts assume the layout's ids hold a WebView and a CustomNestedScrollView; any other
    // view type under those ids throws ClassCastException.
    webView = (WebView) root.internalFindViewById(R.id.webview);
    scrollView = (CustomNestedScrollView) root.internalFindViewById(R.id.scroll_view);

    // Each tool view may be missing from a layout variant, so listeners attach only where the view
    // exists.
    View addNote = root.internalFindViewById(R.id.add_note_button);
    View highlightTool = root.internalFindViewById(R.id.highlight_tool);
    View favouriteTool = root.internalFindViewById(R.id.favourite_button);
    View clearButton = root.internalFindViewById(R.id.clear_button);

    if (addNote != null) {
      addNote.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          addNote();
        }
      });
    }

    if (highlightTool != null) {
      highlightTool.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          highlightSelection();
        }
      });
    }

    if (favouriteTool != null) {
      favouriteTool.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleFavouriteVerse();
        }
      });
    }

    if (clearButton != null) {
      clearButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          clearSelection2();
        }
      });
    }

    // setupView runs last, after webView, scrollView and all listeners are set.
    setupView();
  }

  @Override
  public View internalFindViewById(int id) {
    // Returns null before onCreateView sets rootView and after onDestroyView clears it, so lookups
    // then find nothing and onViewChanged attaches no tool listeners.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous helper is restored after super.onCreate so other fragments keep their own.
    OnViewChangedNotifier cache = OnViewChangedNotifier.replaceNotifier(injectHelper);
    // Injection runs before super.onCreate, so ChapterFragment's own onCreate already sees the
    // services and the argument fields.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    // chapter_fragment is inflated only when the superclass returns no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.chapter_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are dropped with the hierarchy; findViewById returns null until recreated.
    rootView = null;
    webView = null;
    scrollView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // View injection runs after onCreateView has set rootView, so onViewChanged can resolve ids.
    injectHelper.notifyViewChanged(this);
  }

  /**
   * The raw FragmentBuilder base supplies args; build returns the ChapterFragment type, so the
   * result fits wherever a ChapterFragment is expected.
   */
  public static class ChapterBuilder extends FragmentBuilder {
    public ChapterFragment build() {
      InjectedChapterFragment fragment = new InjectedChapterFragment();
      // The args bundle becomes the fragment's arguments, which readArguments reads back in
      // onCreate; setters that were never called leave their keys absent.
      fragment.setArguments(args);
      return fragment;
    }

    public ChapterBuilder withBook(Book book) {
      args.putSerializable("book", book);
      return this;
    }

    /**
     * When only the chapter is set, as BookFragment's grid does, the "book" and "introduction"
     * keys are absent and those fields keep their defaults.
     */
    public ChapterBuilder chapter(Chapter chapter) {
      args.putSerializable("chapter", chapter);
      return this;
    }

    public ChapterBuilder withEnteredFromNote(boolean isEnteredFromNote) {
      args.putBoolean("isEnteredFromNote", isEnteredFromNote);
      return this;
    }

    public ChapterBuilder openedFromLink(boolean isFromHyperlink) {
      args.putBoolean("isFromHyperlink", isFromHyperlink);
      return this;
    }

    /**
     * BookFragment pairs this with withBook, so the chapter screen receives both the introduction
     * and its book.
     */
    public ChapterBuilder withIntroduction(Introduction introduction) {
      args.putSerializable("introduction", introduction);
      return this;
    }

    /**
     * The count is read back into anchorVerse.
     */
    public ChapterBuilder withSearchCount(int searchCount) {
      args.putInt("searchCount", searchCount);
      return this;
    }

    /**
     * Read back into searchQuery.
     */
    public ChapterBuilder withSearchWord(String searchWord) {
      args.putString("searchWord", searchWord);
      return this;
    }

    /**
     * Read back into the navigating field.
     */
    public ChapterBuilder withShouldntScroll(boolean shouldntScroll) {
      args.putBoolean("shouldntScroll", shouldntScroll);
      return this;
    }

    /**
     * Read back as a string into scrollVerseId, with no parsing.
     */
    public ChapterBuilder verse(String verse) {
      args.putString("verse", verse);
      return this;
    }

    /**
     * Read back as a string into endVerseId, the counterpart of the verse key.
     */
    public ChapterBuilder withVerseTo(String verseTo) {
      args.putString("verseTo", verseTo);
      return this;
    }

  }
}
