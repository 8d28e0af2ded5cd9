/*
 * Shows search hits in a RecyclerView. Each row's title is built from a testament tag, the book's
 * short title and the chapter number, and its body is rendered from HTML text. A tap first checks
 * connectivity: offline, it shows a dialog from the DialogHelper given to setResults; online, it
 * asks the host activity to replace the current fragment with a chapter fragment configured for
 * that hit. Until setResults is called the list is empty and dialogs is null.
 */
package app.adapters;

import callbacks.HostActivity;
import com.fensara.biblia.R;
import com.fensara.biblia.models.local.SearchResult;
import com.fensara.biblia.services.DialogHelper;
import app.util.NetworkUtils;
import fragments.InjectedChapterFragment;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter {

    List results = new ArrayList();

    Context context;

    DialogHelper dialogs;

    public SearchResultsAdapter(Context context) {
        this.context = context;
    }

    public void bindResult(SearchViewHolder holder, int position) {

        final SearchResult result = ((SearchResult) results.get(position));
        holder.result = result;

        // Testament 1 gives "NT" and any other value gives "ST"; example: testament 1, short title
        // "Mt", chapter 5 produces "NT Mt 5".
        String testamentAndBookTitlePrefix = (result.getBook().getTestament()
                == 1 ? "NT" : "ST") + " " + result.getBook().getShortTitle();

        String testamentAndBookTitle = testamentAndBookTitlePrefix + " " + result.getChapter().getNumber();

        holder.titleView.setText(testamentAndBookTitle);

        // The display text is parsed as HTML, so its markup shows as styling instead of literal
        // tags.
        Spanned textToDisplay = Html.fromHtml(result.getTextToDisplay());
        holder.contentView.setText(textToDisplay);

        // The lambda captures this binding's result; when a recycled holder is bound again, its
        // listener is replaced.
        holder.setClickListener(view -> openChapter(result, view));
    }

    private void openChapter(SearchResult result, View view) {
        // The clicked view's context is cast to HostActivity below, so the adapter must sit in an
        // activity implementing it; the dialog strings come from the adapter's own context.
        Context context = view.getContext();

        // Offline taps stop here and open no chapter; dialogs must already have been set through
        // setResults.
        if (!NetworkUtils.isOnline(context)) {
            dialogs.createTitledMessageDialog(
                    this.context.getString(R.string.no_internet_title),
                    this.context.getString(R.string.no_internet_message)
            ).show();
            return;
        }

        ((HostActivity) context).replaceFragment(
                InjectedChapterFragment.newBuilder()
                        .withSearchCount(result.getNumberOfOccurence())
                        .chapter(result.getChapter())
                        .withSearchWord(result.getSearchWord())
                        .withShouldntScroll(true)
                        .build(),
                "chapter_fragment"
        );

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(
                parent.getContext()
        );

        View itemView = inflater.inflate(
                R.layout.item_search_result,
                parent,
                false
        );

        return new SearchViewHolder(itemView);
    }

    /**
     * Replaces both the results and the dialog helper without notifying observers.
     */
    public void setResults(List results, DialogHelper dialogs) {
        this.results = results;
        this.dialogs = dialogs;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResult((SearchViewHolder) holder, position);
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, contentView;

        /**
         * Holds the same view that is passed to the base ViewHolder; the click listener is
         * attached to it.
         */
        View itemView;

        SearchResult result;

        SearchViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.result_title);
            contentView = (TextView) view.findViewById(R.id.content);

            this.itemView = view;
        }

        public void setClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}
