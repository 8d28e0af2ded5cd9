/*
 * Shows one chapter or book introduction on a reader screen. load stores the current chapter,
 * introduction and book, counts chapters and introductions through the DAOs, binds the font
 * settings and renders the content into HTML, which it publishes through htmlProperty. It also
 * builds the JS bridge listeners once. render rewrites the stored markup with regexes so each
 * verse sits in its own span and annotations move into a separate div, then HtmlPageBuilder
 * assembles the page. openPrevious and openNext choose the neighbouring chapter, introduction or
 * book and report it to navigationListener, so setNavigationListener must run before them. Bridge
 * callbacks write selection, scroll and position state into shared fields, posting observable
 * updates through activity.runOnUiThread.
 */
package app.controllers;

import app.biblia.db.BookDao;
import app.biblia.db.ChapterDao;
import app.biblia.db.IntroductionDao;
import host.ChapterCallbacks;
import callbacks.HostActivity;
import host.LinkListener;
import host.NavigationListener;
import app.observable.ObservableValue;
import app.observable.ValueListener;
import bridge.JsBridge;
import bridge.LinkClickListener;
import bridge.PositionListener;
import bridge.ScrollListener;
import bridge.SelectionListener;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.models.local.Verse;
import com.fensara.biblia.services.BaseShareService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.HtmlPageBuilder;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.NoteService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;
import fragments.InjectedChapterFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ChapterPresenter extends FontSizeControllerBase {
    protected JsBridge webView;
    BaseShareService highlightStore;
    ChapterDao chapterRepository;
    BookDao bookRepository;
    IntroductionDao introductionRepository;
    ThemeServiceBase themeSettings;
    LanguagesService languagesService;
    NoteService notesService;
    PrefsStore preferences;
    ReaderSettings readerSettings;
    DialogHelper menuHandler;
    MainActivityBase activity;
    HtmlPageBuilder webPage;
    Chapter chapter;
    Book book;
    Introduction introduction;
    boolean isFirstChapter;
    boolean isLastChapter;
    /**
     * Number of chapters in the current book, set in load and compared there with the chapter
     * number to flag the last chapter.
     */
    long lastChapter;
    /**
     * Number of introductions in the current book; load refreshes it only when a book is passed,
     * otherwise it keeps the previous value.
     */
    long introductionCount;
    LinkListener linkListener;
    NavigationListener navigationListener;
    TTSData ttsData;
    /**
     * Filled in load from the readerSettings list getters; the three lists are reassigned on every
     * load.
     */
    public List highlights;
    public List notes;
    public List bookmarks;
    // patterns that wrap each verse's text in a <span class="verse">
    final String verseRegex = "([0-9]+[aZAZ]?)(.?)<\\/b>(((?!span>).)*?)<b>([0-9]+[aZAZ]?)",
            verseReplacement = "$1</b><span class=\"verse\" id=\"v$1\">$3</span><b>$5",
            verseEndRegex = "([0-9]+[aZAZ]?)(.?)<\\/b>(((?!span>).)*?)$",
            verseEndReplacement = "$1</b><span class=\"verse\" id=\"v$1\">$3</span>";

    /**
     * divRegex captures the body of the first plain div and annotationsRegex the body of the
     * annotations div; render moves either one into the annotations block. skrotRegex matches
     * opening skrot tags, which render strips.
     */
    final String lineBreakRegex = "<br>(.*?)<br>",
            divReplacement = "<div>$1</div><br>",
            divRegex = "<div ?>(.*?)<\\/div>",
            annotationsRegex = "<div id=\"annotations\">(.*?)<\\/div>",
            skrotRegex = "<skrot.*?>";

    public ObservableValue chapterProperty = new ObservableValue();
    public ObservableValue<String> htmlProperty = new ObservableValue<>();
    public ObservableValue<Boolean> hasSelection = new ObservableValue<>();
    public ObservableValue<Integer> fontSize = new ObservableValue<>();
    public ObservableValue<Integer> lineSpacing = new ObservableValue<>();
    public ObservableValue<Integer> fontFamily = new ObservableValue<>();
    /**
     * Reset to 0 on each load and updated by the bridge's scroll callback.
     */
    public ObservableValue<Integer> scrollPositionProperty = new ObservableValue<>();
    public ObservableValue<Integer> selectedCountProperty = new ObservableValue<>();
    public ObservableValue<Boolean> hasPreviousChapter = new ObservableValue<>();
    public ObservableValue<Boolean> hasNextChapter = new ObservableValue<>();
    public ObservableValue<Boolean> isFirstVerseProperty = new ObservableValue<>();
    public ObservableValue<Boolean> isLastVerseProperty = new ObservableValue<>();
    /**
     * selectedText holds the selected verse texts joined by newlines; noteText holds the contents
     * of the notes that overlap the selection, joined the same way.
     */
    public String selectedText = "";
    public String noteText = "";
    public ObservableValue<Boolean> hasSelectedText = new ObservableValue<>();
    public ObservableValue<Boolean> hasNoteText = new ObservableValue<>();
    /**
     * Last position reported by the bridge; saveVerse writes it under the "verse" preference.
     */
    int verseNumber = 1;
    /**
     * Rebuilt on every selection change and handed to highlightStore by saveHighlights.
     */
    List selectedVerses = new ArrayList();
    /**
     * Guards bindProperties so the font listeners are added once per presenter, even across reset.
     */
    private boolean propertiesBound;


    /**
     * Builds the bridge only while webView is null, so the listeners keep the callbacks and
     * chapter state of the first load until reset clears webView. When that first load is an
     * introduction, no selection listener is set, and later chapter loads get none either until
     * reset.
     */
    private void initWebView(Chapter currentChapter, ChapterCallbacks callbacks) {
        if (webView != null) return;
        webView = new JsBridge();

        // selection is only tracked for chapters, not for introductions
        SelectionListener selectionListener = null;
        if (currentChapter != null)
            selectionListener = new SelectionListener() {
                private void markSelected() {
                    hasSelection.setValue(true);
                }

                private void markUnselected() {
                    hasSelection.setValue(false);
                }

                private void updateSelectedCount() {
                    selectedCountProperty.setValue(selectedVerses.size());
                }

                private void updateHasSelectedText() {
                    hasSelectedText.setValue(!selectedText.isEmpty() || !noteText.isEmpty());
                }

                @Override
                @JavascriptInterface
                public void onSelectionChanged(int start, int end, String[] verseNumbers, String[] selectedVerses, String[] verseTexts) {
                    // The host callback is posted first; the observable updates that follow are
                    // posted to the UI thread in the same way.
                    activity.runOnUiThread(() -> callbacks.onSelectionChanged());
                    // A start of -1 marks an empty selection.
                    if (start != -1) activity.runOnUiThread(this::markSelected);
                    else activity.runOnUiThread(this::markUnselected);
                    // The parameter selectedVerses shadows the field, so the field is reached
                    // through ChapterPresenter.this; it is cleared so that it holds only the
                    // current selection.
                    ChapterPresenter.this.selectedVerses.clear();
                    if (verseNumbers != null) {
                        for (int i = 0; i < verseNumbers.length; i++) {
                            // Verse indexes count up from start, for example start 4 with numbers
                            // ["5","6"] gives indexes 4 and 5; selectedVerses must be at least as
                            // long as verseNumbers.
                            ChapterPresenter.this.selectedVerses.add(new Verse(start + i, verseNumbers[i], selectedVerses[i]));
                        }
                    }
                    activity.runOnUiThread(this::updateSelectedCount);
                    if (MainActivityBase.DEBUG)
                        Log.d("JRe", "Selection:: " + start + "::" + end);
                    if (verseTexts != null && verseTexts.length != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (String verseText : verseTexts) {
                            builder.append(verseText);
                            builder.append('\n');
                        }
                        // Drops the trailing newline, so texts ["a","b"] become "a\nb".
                        selectedText = builder.substring(0, builder.lastIndexOf("\n"));
                    } else {
                        selectedText = "";
                    }
                    StringBuilder builder = new StringBuilder();
                    for (Note note : (List<Note>) getNotes()) {
                        if (MainActivityBase.DEBUG)
                            Log.d("saktur", "Start Note: "+note.getVerseFromIndex()+
                                    " end note:"+note.getVerseToIndex()+"\n Start selection"+start+" end selection "+end);
                        // A note counts if isBetween accepts the selection or if the selection
                        // start falls inside the note's verse range; for example, a note on verses
                        // 3–5 with a selection starting at 4 is included.
                        if(note.isBetween(start, end) || (start>=note.getVerseFromIndex() && start<=note.getVerseToIndex()) )
                        {
                            builder.append(note.getContent());
                            builder.append("\n");
                        }
                    }
                    // No matching notes leaves noteText empty rather than keeping the previous
                    // selection's notes.
                    if (!builder.toString().isEmpty()) {
                        noteText = builder.substring(0, builder.lastIndexOf("\n"));
                    }else{
                        noteText = "";
                    }
                    if(MainActivityBase.DEBUG)
                        Log.d("saktur",""+noteText);
                    // hasSelectedText becomes true when either the selected text or the note text
                    // is non-empty.
                    activity.runOnUiThread(this::updateHasSelectedText);
                }
            };
        webView.setSelectionListener(selectionListener);
        LinkClickListener linkListener = new LinkClickListener() {
            private void notifyLinkListener() {
                ChapterPresenter.this.linkListener.onLinkClicked();
            }

            @JavascriptInterface
            public void onLinkClickedListener(String book, int chapter, String verse) {
                // Underscores in the link's book name become spaces before the lookup, for example
                // "A_B" becomes "A B".
                String bookTitle = book.replace("_", " ");
                if (MainActivityBase.DEBUG)
                    Log.d("JRe", "book: " + bookTitle + " chapter: " + chapter + " verse: " + verse);
                // The link listener is notified before the lookup, whether or not the chapter is
                // found.
                activity.runOnUiThread(this::notifyLinkListener);
                if (Objects.nonNull(activity)) {
                    HostActivity host = activity;
                    try {
                        // Looks the target up by short book title and chapter number, then opens a
                        // new chapter fragment at the linked verse, marked as opened from a link.
                        // On SQLException the error is logged only in DEBUG and no fragment is
                        // opened.
                        Chapter chapterFound = chapterRepository.findByBookShortTitle(bookTitle, chapter);
                        host.replaceFragmentAnimated(InjectedChapterFragment.newBuilder()
                                .chapter(chapterFound)
                                .verse(verse)
                                .openedFromLink(true)
                                .build(), "chapter_fragment");
                    } catch (SQLException e) {
                        if (MainActivityBase.DEBUG) {
                            Log.e("JRe", "SQL", e);
                        }
                    }
                }

            }
        };
        webView.setLinkClickListener(linkListener);
        ScrollListener scrollListener = new ScrollListener() {
            private void updateScrollPosition(int progress) {
                // setValue returns false when the value is unchanged; notifyListeners then runs
                // the listeners anyway, so a repeated progress value still reaches them.
                boolean changed = scrollPositionProperty.setValue(progress);
                if (!changed)
                    scrollPositionProperty.notifyListeners();
            }

            @Override
            @JavascriptInterface
            public void onScroll(int progress) {
                activity.runOnUiThread(() -> updateScrollPosition(progress));
            }
        };
        webView.setScrollListener(scrollListener);
        PositionListener positionListener = new PositionListener() {
            @Override
            @JavascriptInterface
            public void savePosition(int position) {
                // Only stored here; saveVerse or resetVerse persists it.
                ChapterPresenter.this.verseNumber = position;
            }
        };
        webView.setPositionListener(positionListener);
    }

    /**
     * Prefixes a break and unifies self-closing breaks, so "a<br />b" becomes "<br>a<br>b"; empty
     * text stays empty, so no lone break is added.
     */
    private String normalizeLineBreaks(String text) {
        if (!text.isEmpty()) {
            return "<br>" + text.replace("<br />", "<br>");
        }
        return "";
    }

    /**
     * Each settings listener writes the new value to readerSettings and then re-renders the whole
     * page.
     */
    private void onFontSizeChanged(ObservableValue observable, Integer fontSize) {
        readerSettings.setFontSize(fontSize);
        render();
    }


    private void onLineSpacingChanged(ObservableValue observable, Integer spacing) {
        readerSettings.setLineSpacing(spacing);
        render();
    }

    private void onFontFamilyChanged(ObservableValue observable, Integer fontIndex) {
        readerSettings.setSelectedFont(fontIndex);
        render();
    }

    @Override
    public ReaderSettings getFontService() {
        return readerSettings;
    }

    @Override
    public ObservableValue getFontSizeObservable() {
        return fontSize;
    }

    @Override
    protected String getDialogTitle() {
        if (ttsData != null)
            return ttsData.getTitle();
        return "";
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return menuHandler;
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    /**
     * Nulling webView makes the next load build a new bridge with fresh listeners. Only the
     * htmlProperty and hasSelectedText listeners are cleared; the font listeners stay, because
     * propertiesBound stays true.
     */
    public void reset() {
        webView = null;
        introduction = null;
        book = null;
        chapter = null;
        htmlProperty.clearListeners();
        hasSelectedText.clearListeners();
    }

    public void openPrevious() {
        if (chapter != null) {
            // At chapter 1 it moves to the book's last introduction if there is one; otherwise it
            // moves to the chapter that findChapterByCount returns for the book numbered one
            // lower.
            if (isFirstChapter) {
                try {
                    book = chapter.getBook();
                    List<Introduction> introductions = introductionRepository.listByBook(chapter.getBook());
                    if (introductions.isEmpty() && book != null) {
                        // Book numbers are consecutive here: the previous book is looked up as
                        // number minus 1.
                        book = bookRepository.findByNumber(book.getNumber() - 1);
                        if (book != null) {
                            introduction = null;
                            chapter = chapterRepository.findChapterByCount(book);
                        } else {
                            // already at the first book: nothing to open
                            return;
                        }
                    } else {
                        // Takes the last introduction in listByBook order and clears chapter, so
                        // the introduction is shown.
                        introduction = introductions.get(introductions.size() - 1);
                        chapter = null;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Any other chapter steps to number minus 1 in the same book; book and
                    // introduction are cleared.
                    chapter = chapterRepository.findByNumberInBook(chapter.getNumber() - 1, chapter.getBook());
                    introduction = null;
                    book = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else if (introduction != null && introductionCount > 1 && introduction.getWeight() == 1) {
            try {
                if (introductionCount == 0) {
                    introduction = null;
                    chapter = chapterRepository.findChapterByCount(book);
                } else {
                    // From the weight-1 introduction of a book with several introductions, it
                    // steps back to the weight-0 introduction of the same book.
                    introduction = introductionRepository.findByBookAndWeight(book, 0);
                    chapter = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Otherwise it moves to the previous book's chapter; it returns without notifying
                // when there is no book or no previous book.
                if (book != null)
                    book = bookRepository.findByNumber(book.getNumber() - 1);
                if (book != null) {
                    chapter = chapterRepository.findChapterByCount(book);
                    introduction = null;
                    // book is cleared once a chapter is chosen, since the chapter carries its own
                    // book.
                    book = null;
                } else {
                    return;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Also reached after a caught SQLException, with the fields as far as they had been set.
        navigationListener.onNavigate(chapter, introduction, book);
    }

    public JsBridge getWebView() {
        return webView;
    }

    public List getNotes() {
        return notesService.getNotesForChapter(chapter);
    }

    public List getSelectedVerses() {
        return selectedVerses;
    }

    /**
     * A chapter gives its content with the title "<book title> <number>". A book without an
     * introduction gives empty text under the book title. With neither a chapter nor a book, it
     * returns null.
     */
    public TTSData buildTtsData() {
        if (chapter != null) {
            return new TTSData(1, chapter.getNumber(), chapter.getBook().getNumber(), chapter.getContent(),
                    chapter.getBook().getTitle() + " " + chapter.getNumber());
        } else if (book != null) {
            if (introduction != null)
                return new TTSData(9, -1, book.getNumber(), introduction.getText(), book.getTitle() + " " + introduction.getName());
            return new TTSData(9, -1, book.getNumber(), "", book.getTitle());
        }
        return null;
    }

    /**
     * Element 0 is the book title and element 1 is the chapter number or the introduction name;
     * elements whose source is null stay null.
     */
    public String[] getTitleParts() {
        String[] titleParts = new String[2];
        if (chapter == null) {
            if (book != null)
                titleParts[0] = book.getTitle();
            if (introduction != null)
                titleParts[1] = introduction.getName();
            return titleParts;
        }
        Book book = chapter.getBook();
        if (book != null) {
            titleParts[0] = book.getTitle();
        }
        titleParts[1] = String.valueOf(chapter.getNumber());

        return titleParts;
    }

    /**
     * Compares the stored translation_id preference (0 when absent) with the translation of the
     * loaded chapter's book, or of the book when no chapter is loaded.
     */
    public boolean isTranslationChanged() {
        int translationId = preferences.getInt("translation_id", 0);
        if (chapter != null) {
            return chapter.getBook().getTranslation().getTranslation() != translationId;
        } else if (book != null) {
            return book.getTranslation().getTranslation() != translationId;
        }
        return false;
    }

    public void openNext() {
        if (chapter != null) {
            // After a book's last chapter it moves to the book numbered one higher: to its
            // introduction (findByBook) when it has any, otherwise to its chapter 1.
            if (isLastChapter) {
                try {
                    Book nextBook = chapter.getBook();
                    if (nextBook != null)
                        book = bookRepository.findByNumber(nextBook.getNumber() + 1);
                    // Without a next book it returns without notifying, although book has already
                    // been overwritten with null.
                    if (book == null) return;
                    List<Introduction> byBook = introductionRepository.listByBook(book);
                    if (!byBook.isEmpty()) {
                        introduction = introductionRepository.findByBook(book);
                        chapter = null;
                    } else {
                        introduction = null;
                        chapter = chapterRepository.findByNumberInBook(1, book);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Any other chapter steps to number plus 1 in the same book; book and
                    // introduction are cleared.
                    chapter = chapterRepository.findByNumberInBook(chapter.getNumber() + 1, chapter.getBook());
                    book = null;
                    introduction = null;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else if (introductionCount > 1 && introduction != null && introduction.getWeight() == 0) {
            try {
                if (introductionCount == 0) {
                    introduction = null;
                    chapter = chapterRepository.findFirstChapter(book);
                } else {
                    introduction = introductionRepository.findByBookAndWeight(book, 1);
                    chapter = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Otherwise leaves an introduction for the book's first chapter.
                chapter = chapterRepository.findFirstChapter(book);
                introduction = null;
                book = null;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Hands the new state to navigationListener, even when a lookup failed above.
        navigationListener.onNavigate(chapter, introduction, book);
    }

    public void load(Chapter chapter, Introduction introduction, Book book, ChapterCallbacks chapterCallbacks) {
        // Resets the scroll position before the new content is rendered.
        scrollPositionProperty.setValue(0);
        this.chapter = chapter;
        this.introduction = introduction;
        this.book = book;
        try {
            // Counts chapters in the chapter's own book, or in the given book when only an
            // introduction is loaded.
            lastChapter = chapterRepository.countByBook(chapter == null ? book : chapter.getBook());
            if (book != null) {
                introductionCount = introductionRepository.countByBook(chapter == null ? book : chapter.getBook());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        highlights = readerSettings.getFonts();
        notes = readerSettings.getFontSizes();
        bookmarks = readerSettings.getLineSpacings();
        // Properties are bound before render so the page uses the stored font settings; the
        // listeners are added on the first load only.
        bindProperties();
        render();
        // Runs after render, so the first HTML is published before the bridge exists; it creates
        // the bridge only on the first load after construction or reset.
        initWebView(chapter, chapterCallbacks);
        // All navigation flags are cleared and then recomputed from the new content.
        isLastChapter = false;
        isFirstChapter = false;
        hasNextChapter.setValue(false);
        hasPreviousChapter.setValue(false);
        isLastVerseProperty.setValue(false);
        isFirstVerseProperty.setValue(false);
        if (chapter != null) {
            if (chapter.getNumber() == 1)
                isFirstChapter = true;
            // On the book's last chapter both isLastChapter and hasNextChapter become true; for
            // book number 73, isLastVerseProperty is set as well.
            if (chapter.getNumber() == lastChapter) {
                isLastChapter = true;
                hasNextChapter.setValue(true);
                Book nextBook = chapter.getBook();
                if (nextBook != null && nextBook.getNumber() == 73) {
                    isLastVerseProperty.setValue(true);
                }
            }
        } else if (introduction != null && book != null) {
            // A weight-0 introduction, or the only introduction of a book, sets
            // hasPreviousChapter; in book 1 it also sets isFirstVerseProperty.
            if (introduction.getWeight() == 0 || introductionCount == 1) {
                hasPreviousChapter.setValue(true);
                if (book.getNumber() == 1)
                    isFirstVerseProperty.setValue(true);
            }
        }
        // Only chapters are persisted: the book and chapter numbers go under "book" and "chapter".
        if (chapter != null) {
            Book book1 = chapter.getBook();
            if (book1 != null)
                preferences.putInt("book", book1.getNumber());
            preferences.putInt("chapter", chapter.getNumber());
        }
    }

    void render() {
        String originalContent = "";
        if (chapter != null)
            originalContent = chapter.getContent();
        else if (introduction != null) originalContent = introduction.getText();
        // Flattens the markup into one line and removes skrot tags, so the single-line regexes
        // below can match across former line breaks.
        originalContent = originalContent.replaceAll("</i></b>\\.</i></b>", "<\\/i><\\/b>").replace("\n", "")
                .replace("\r", "")
                .replaceAll(skrotRegex, "");
        Matcher matcher;
        // When an annotations div exists, every plain div tag is stripped, including that div's
        // own closing tag; the appended "</div>" closes it again. annotationsRegex then captures
        // everything from the annotations div to the end.
        if (originalContent.contains("<div id=\"annotations\">")) {
            originalContent = originalContent.replaceAll("<div>", "")
                    .replaceAll("</div>", "") + "</div>";
            matcher = Pattern.compile(annotationsRegex).matcher(originalContent);
        } else
            matcher = Pattern.compile(divRegex).matcher(originalContent);

        String annotations = "";
        // The first match's body becomes the annotations, and the whole match is cut from the
        // verse text.
        if (matcher.find()) {
            annotations = normalizeLineBreaks(matcher.group(1));
            originalContent = originalContent.replace(matcher.group(), "");
        }
        // Uppercase tags are lowercased so the verse patterns match. verseRegex consumes the next
        // verse number, so one pass wraps only every other verse, and the second pass wraps the
        // rest. For "1</b>a<b>2</b>b<b>3</b>c", pass one wraps a, pass two wraps b, and
        // verseEndRegex wraps c up to the end of the string.
        originalContent = originalContent.replaceAll("<B>", "<b>")
                .replaceAll("</B>", "</b>")
                .replaceAll("<BR>", "<br>")
                .replaceAll(verseRegex, verseReplacement)
                .replaceAll(verseRegex, verseReplacement)
                .replaceAll(verseEndRegex, verseEndReplacement);

        // Content that already has a bible div is left as is; otherwise the div is added around
        // it.
        if (!originalContent.contains("<div id=\"bible\">"))
            originalContent = String.format("<div id=\"bible\">%s</div>", originalContent);
        // The annotations block is always appended, even when it is empty.
        originalContent += String.format("<div id=\"annotations\"><div>%s</div></div>", annotations);
        webPage.setText(originalContent);
        webPage.setTextColor(themeSettings.getSecondaryTextColor());
        webPage.addScript("scripts/jquery-3.4.1.min.js");
        webPage.addScript("scripts/app_chapter.js");
        webPage.addStylesheet("styles/style.css");
        // Masking off the alpha leaves six hex digits, so 0xFF123456 becomes #123456 for the
        // selected and marked verse numbers.
        webPage.addStyle(String.format(".selected>b{\n" +
                "    background-color : #%06X;\n" +
                "}", themeSettings.getWindowBackgroundColor() & 0x00FFFFFF));
        webPage.addStyle(String.format(".marked>b{\n" +
                "    background-color : #%06X;\n" +
                "}", themeSettings.getWindowBackgroundColor() & 0x00FFFFFF));
        // Publishing through htmlProperty lets its listeners load the new page.
        String html = webPage.toHtml();
        if (MainActivityBase.DEBUG)
            Log.d("JRe", html);
        htmlProperty.setValue(html);
    }

    /**
     * Pushes the stored settings into the observables on every load. On the first load the
     * listeners are not attached yet, so these sets do not re-render. On later loads a changed
     * value fires its listener, which saves the value and renders before load renders again.
     */
    void bindProperties() {
        fontSize.setValue(readerSettings.getFontSize());
        lineSpacing.setValue(readerSettings.getLineSpacing());
        fontFamily.setValue(readerSettings.getSelectedFontIndex());

        if (propertiesBound) return;
        propertiesBound = true;
        fontSize.addListener((ValueListener<Integer>) this::onFontSizeChanged);
        lineSpacing.addListener((ValueListener<Integer>) this::onLineSpacingChanged);
        fontFamily.addListener((ValueListener<Integer>) this::onFontFamilyChanged);
    }

    /**
     * Reloads the current book by its number; book must be non-null.
     */
    public Book getCurrentBook() {
        try {
            return bookRepository.findByNumber(book.getNumber());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reloads the current chapter by book number and chapter number; chapter must be non-null, and
     * SQL errors return null.
     */
    public Chapter reloadChapter() {
        try {
            return chapterRepository.findByBookAndNumber(chapter.getBook().getNumber(), chapter.getNumber());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the introduction with the current introduction's weight in another book; the current
     * introduction must be non-null.
     */
    public Introduction getIntroductionFor(Book book) {
        Introduction introduction;
        try {
            introduction = introductionRepository.findByBookAndWeight(book, this.introduction.getWeight());
        } catch (SQLException e) {
            e.printStackTrace();
            introduction = null;

        }
        return introduction;
    }

    /**
     * Sets the position back to 1 and persists it at once.
     */
    public void resetVerse() {
        verseNumber = 1;
        saveVerse();
    }

    public void saveVerse() {
        preferences.putInt("verse", verseNumber);
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * Passes the current selection and chapter to the share service.
     */
    public void saveHighlights() {
        this.highlightStore.shareVerses(selectedVerses, chapter);
    }

    public void startTts() {
        TTSData newData = buildTtsData();
        // Skips the restart when isTheSame reports that the new data matches the last data
        // started; otherwise it stores the data and starts the speech service with it under the
        // "TTSDATA" extra.
        if (ttsData != null && newData != null && ttsData.isTheSame(newData)) {
            return;
        }
        ttsData = newData;
        TtsAndroidService_.intent(activity)
                .extra("TTSDATA", ttsData)
                .start();
    }

}
