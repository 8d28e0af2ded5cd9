package app.controllers;

import android.app.Activity;

import app.biblia.db.ChapterDao;
import app.observable.ObservableValue;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.local.SearchResult;
import com.fensara.biblia.services.ProgressDialogService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for chapter search; page is passed unchanged to the data service, and results holds the
 * list of SearchResult built from each matching chapter.
 */
public abstract class SearchControllerBase {


    /**
     * Characters of text kept on each side of a match in the excerpt, so an excerpt spans about 80
     * characters plus the query.
     */
    private static int contextLength = 40;
    public ObservableValue<ArrayList> results = new ObservableValue<>();
    public ObservableValue<Boolean> loading = new ObservableValue<>();
    Activity activity;
    ProgressDialogService searchService;
    ChapterDao dataService;
    int page = -1;

    private void clearResults() {
        results.setValue(new ArrayList());
    }

    private void showResults(ArrayList list) {
        results.setValue(list);
    }

    void resetResults() {
        results.setValue(new ArrayList());
    }

    public int getPage() {
        return page;
    }

    void hideLoading() {
        searchService.hideProgressView();
    }

    /**
     * @param query The plain-text search query entered by the user
     */
    public void search(final String query) {
        showLoading();
        loading.setValue(false);
        // Clearing is posted to the UI thread while the search itself continues on the calling
        // thread.
        activity.runOnUiThread(() -> {
            clearResults();
        });
        final ArrayList list = new ArrayList<>();
        try {
            // An SQLException skips the result post entirely, so results keeps whatever list was
            // last set.
            final java.util.List<Chapter> chapters = dataService.search(query, page);
            for (Chapter chapter : chapters) {
                // Strips id and class attributes, with the character before each, so attribute
                // values are not matched as text.
                chapter.setContent(chapter.getContent().replaceAll(".(id|class)=\"(.+?)\"", " "));
                list.addAll(findMatches(chapter, query));
            }
            activity.runOnUiThread(() -> {
                showResults(list);
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            hideLoading();
        }
        // The list found here is counted, since results is only set once the UI thread runs the
        // posted showResults; loading ends true only when nothing was found.
        if (list.size() < 1) {
            loading.setValue(true);
        } else {
            loading.setValue(false);
        }
    }


    /**
     * Finds every occurrence of the query in the chapter content (footnotes excluded)
     * and returns one SearchResult per occurrence, with an excerpt of the surrounding
     * text in which the occurrence is bolded.
     *
     * @param chapter
     * @param query
     * @return
     */
    public List findMatches(Chapter chapter, String query) {
        ArrayList list = new ArrayList();


        // zamień ł i Ł na l i L w zapytaniu i w treści
        String cleanQuery = query.replaceAll("ł", "l")
                .replaceAll("Ł", "L");
        // Only the content is lowercased, so a query with capital letters other than Ł never
        // matches; indices found here are reused on the unlowered source.
        String cleanNormalizedContent = chapter.getContent()
                .replaceAll("<br><b>Przypisy:.*", " ") // ignoruj przypisy!
                .toLowerCase()
                .replaceAll("ł", "l")
                .replaceAll("Ł", "L");
        // An empty query matches at every position, giving one result per character.
        int index = cleanNormalizedContent.indexOf(cleanQuery, 0);
        int contextStart = 0;
        int contextEnd = 0;
        int id = 0;
        String prefix;
        String postfix;
        while (index >= 0) {
            // Same footnote stripping as the normalized copy, so both strings have equal length
            // for the non-ł characters and indices line up.
            final String source = chapter.getContent().replaceAll("<br><b>Przypisy:.*", " ");
            // A match within the first 40 characters starts the excerpt at 0 without a leading
            // ellipsis; index 40 also lands here because of the < 1 test.
            if ((index - contextLength) < 1) {
                contextStart = 0;
                prefix = "";
            } else {
                contextStart = index - contextLength;
                prefix = "...";
            }
            if ((index + contextLength + cleanQuery.length()) < source.length()) {
                contextEnd = index + contextLength + cleanQuery.length();
                postfix = "...";
            } else {
                contextEnd = source.length();
                postfix = "";
            }
            int textLength = cleanQuery.length();
            StringBuilder insertTags = new StringBuilder(source);
            // Closing tag goes in first so the opening tag does not shift the index it is placed
            // at.
            insertTags.insert(index + textLength, "[/bold]");
            insertTags.insert(index, "[bold]");
            // The end bound is moved past the 13 characters of marker text, so the excerpt keeps
            // the match, its closing marker and the context after it.
            String result = insertTags
                    .toString()
                    .substring(contextStart, contextEnd + "[bold][/bold]".length())
                    .replaceAll("(</?\\w{0,4}>|<?/?\\w{0,4}>|</?\\w{0,4}>?)", " ")
                    .replace("[bold]", "<b>")
                    .replace("[/bold]", "</b>")
                    .replaceAll("  ", " ");
            final SearchResult match = new SearchResult(
                            query,
                            prefix + result + postfix,
                            index,
                            id,
                            chapter,
                            chapter.getBook()
                    );
            list.add(match);
            // Searching from index + 1 lets overlapping matches each produce a result; id numbers
            // them from 0 within one chapter.
            index = cleanNormalizedContent.indexOf(cleanQuery, index + 1);
            id += 1;
        }
        return list;

    }

    public void setPage(int page) {
        this.page = page;
    }

    void showLoading() {
        searchService.showProgressView();
    }

}
