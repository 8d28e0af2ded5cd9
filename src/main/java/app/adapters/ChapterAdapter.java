/*
 * Lists chapters as cells that each show the chapter's number, reusing a recycled view when one is
 * passed in. The list starts empty and is swapped as a whole through setChapters.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    Context context;

    /**
     * Starts empty, so getCount is 0 until setChapters is called.
     */
    List chapters = new ArrayList();

    public ChapterAdapter(Context c) {
        this.context = c;
    }

    @Override
    public Chapter getItem(int pos) {
        return (Chapter) chapters.get(pos);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null root means the layout_ attributes on item_chapter's root
            // element are not applied against the parent.
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_chapter, null, false);
        }

        Chapter chapter = getItem(position);

        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(String.valueOf(
                chapter.getNumber()
        ));

        return view;
    }

    /**
     * Sets the chapters shown by this adapter.
     */
    public void setChapters(List chapters) {
        // Only swaps the reference; observers are not notified, so a caller changing the list of a
        // visible adapter must call notifyDataSetChanged itself.
        this.chapters = chapters;
    }
}
