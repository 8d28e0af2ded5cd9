/*
 * Shows favourite verse ranges in a RecyclerView. Each row gets a title built from the book short
 * title, the chapter and a 1-based verse range, and a body cut out of the chapter's HTML content.
 * setVerses replaces the whole list, and removeVerse asks the store, which a subclass must set, to
 * delete the entry before dropping its row.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.services.FavouriteVersesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FavouriteVersesBaseAdapter extends RecyclerView.Adapter  {

    List verses = new ArrayList();
    FavouriteVersesManager store;

    static class VerseViewHolder extends RecyclerView.ViewHolder {
        TextView verseTitle;
        TextView verseText;

        VerseViewHolder(View itemView) {
            super(itemView);
            verseTitle = (TextView) itemView.findViewById(R.id.fav_verse_title);
            verseText = (TextView) itemView.findViewById(R.id.fav_verse_text);
        }
    }

    // Cuts the verse text out of the chapter HTML, from its bold number up to the next bold number
    private String extractVerseText(Chapter ch, int verseNum) {
        if (ch == null) return "";
        try {
            String ct = ch.getContent();

            // The match ends at the following <b>, or at the end of the content for the last verse
            // of a chapter.
            Pattern pattern = Pattern.compile("<b>"+verseNum+"</b>.*?(<b>|$)");
            Matcher matcher = pattern.matcher(ct);

            if (matcher.find()) {
                String matched = matcher.group();
                // Strips every tag, then removes the verse number's digits; for verse 3 in
                // "<b>3</b> In the beginning<b>" this gives "3 In the beginning" and then " In the
                // beginning".
                String verse = matched.replaceAll("<.*?>", "").replace(String.valueOf(verseNum), "");
                // Drops the first character, the space after the number in that example; on an
                // empty result substring throws, and the catch returns "".
                return verse.substring(1);
            }
        } catch (Exception ex) {}
        return "";
    }

    public FavouriteVerses getVerse(int position) {
        return (FavouriteVerses) verses.get(position);
    }

    public void bindVerse(VerseViewHolder vh, int position) {

        // Stored verse numbers are 0-based, so the title and the lookup add 1; from 4 to 6 in
        // chapter 1 shows "Gen 1, 5-7".
        int chapNum = ((FavouriteVerses)verses.get(position)).getChapterNumber();
        int chVs = ((FavouriteVerses)verses.get(position)).getVerseFrom();
        int chVsTo = ((FavouriteVerses)verses.get(position)).getVerseTo();

        Chapter ch = ((FavouriteVerses)verses.get(position)).getChapter();
        StringBuilder sb = new StringBuilder();
        sb.append(((FavouriteVerses)verses.get(position)).getBookShortTitle()).append(" ").append(chapNum).append(", ").append(chVs+ 1);
        if (chVs != chVsTo) sb.append("-").append(chVsTo+ 1);

        vh.verseTitle.setText(sb.toString());
        vh.verseText.setText(extractVerseText(ch, chVs + 1));
    }

    public void removeVerse(int position) {
        // Positions at or past the end are ignored, so a stale index does nothing.
        if (position >= verses.size()) return;

        FavouriteVerses dto = (FavouriteVerses) verses.get(position);
        // The store is updated first, while the object is still at that position in the list.
        store.deleteVerses(dto);
        verses.remove(position);
        notifyItemRemoved(position);
    }

    public void setVerses(List data) {
        this.verses = data;
    }

    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_verse_item, parent, false);
        return new VerseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVerse((VerseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
