/*
 * Lists a reading plan from the presenter's wrappers, where each wrapper is either a week header
 * or a snippet row. Snippet rows show the snippet's sygle, an audio icon when it has an audio url,
 * and book, book-info and day titles that are hidden when they repeat the previous snippet's.
 * Tapping the row opens its chapter and tapping the icon selects the snippet, while a switch marks
 * or unmarks the snippet as complete against the presenter's progressItems. Count and items are
 * read live from the presenter, so the adapter keeps no list of its own.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlansProgressItem;
import com.fensara.biblia.models.local.ReadingPlanSnippetWrapper;
import com.rey.material.widget.Switch;

import app.controllers.ReadingPlanBase;

public class ReadingPlanAdapter extends BaseAdapter {

    Context context;
    ReadingPlanBase presenter;

    private void onSnippetClick(ReadingPlanSnippet snippet, View v) {
        // Opens the chapter named by the snippet's sygle through the presenter.
        presenter.openChapter(snippet.getSygle());
    }

    public ReadingPlanAdapter(Context context, ReadingPlanBase presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public ReadingPlanSnippetWrapper getItem(int position) {
        return (ReadingPlanSnippetWrapper) presenter.wrappers.get(position);
    }

    @Override
    public int getCount() {
        return presenter.wrappers.size();
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Header rows show the week number through the rp_week_num format string and skip all
        // snippet binding.
        if (getItem(position).isHeader()) {
            View v = LayoutInflater.from(context).inflate(R.layout.rp_header, parent, false);
            TextView weekNumText = (TextView) v;
            weekNumText.setText(context.getString(R.string.rp_week_num, getItem(position).getWeek()));
            return v;
        }

        // Every call inflates a fresh row and does not reuse convertView, so listeners and
        // visibility set below never carry over from another row.
        View reading_plan_item = LayoutInflater.from(context).inflate(R.layout.rp_item, parent, false);

        TextView rpTitleText = (TextView) reading_plan_item.findViewById(R.id.rp_title_text);
        TextView rpSubtitleText = (TextView) reading_plan_item.findViewById(R.id.rp_subtitle_text);
        TextView rpSygleText = (TextView) reading_plan_item.findViewById(R.id.rp_sygle_text);
        TextView rpDayTitleText = (TextView) reading_plan_item.findViewById(R.id.rp_day_title_text);
        ImageView rpAudioImg = (ImageView) reading_plan_item.findViewById(R.id.rp_audio_img);

        Switch completedSwitch = (Switch) reading_plan_item.findViewById(R.id.rp_completed_switch);

        ReadingPlanSnippet snippet = getItem(position).getSnippet();

        // Snippets without an audio url hide the icon and get no click listener on it.
        rpAudioImg.setVisibility(snippet.getAudiourl() == null ? View.GONE : View.VISIBLE);

        if (snippet.getAudiourl() != null) {
            rpAudioImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectSnippet(snippet);
                }
            });
        }

        rpSygleText.setText(snippet.getSygle());

        reading_plan_item.findViewById(R.id.rp_main_layout).setOnClickListener(v -> {
            onSnippetClick(snippet, v);
        });

        // Position 1 is compared with no earlier row: the book name is always shown, and book info
        // and day info are hidden only when null, empty or "-". A snippet at position 0 matches
        // neither branch and keeps the layout's default title state.
        if (position == 1) {
            rpTitleText.setVisibility(View.VISIBLE);
            rpTitleText.setText(snippet.getBookName());

            String bookInfo = snippet.getBookInfo();
            if (bookInfo == null || bookInfo.isEmpty() || bookInfo.equals("-"))
                rpSubtitleText.setVisibility(View.GONE);
            else {
                rpSubtitleText.setVisibility(View.VISIBLE);
                rpSubtitleText.setText(bookInfo);
            }

            String dayTitleInfo = snippet.getDayInfo();
            if (dayTitleInfo == null || dayTitleInfo.isEmpty() || dayTitleInfo.equals("-"))
                rpDayTitleText.setVisibility(View.GONE);
            else {
                rpDayTitleText.setVisibility(View.VISIBLE);
                rpDayTitleText.setText(dayTitleInfo);
            }

        } else if (position > 1) {
            ReadingPlanSnippet previousSnippet = getItem(position - 1).getSnippet();

            // the previous row may be a week header, then compare with the row before it
            if (previousSnippet == null)
                previousSnippet = getItem(position - 2).getSnippet();

            String bookName = snippet.getBookName();

            // A title is hidden when it is missing, "-", or equal to the previous snippet's, so
            // readings Genesis, Genesis, Exodus show Genesis on the first row, nothing on the
            // second and Exodus on the third.
            if (bookName == null || bookName.isEmpty() || bookName.equals("-") ||
                    bookName.equals(previousSnippet.getBookName()))
                rpTitleText.setVisibility(View.GONE);
            else {
                rpTitleText.setVisibility(View.VISIBLE);
                rpTitleText.setText(bookName);
            }

            String bookInfo = snippet.getBookInfo();

            if (bookInfo == null || bookInfo.isEmpty() || bookInfo.equals("-") ||
                    bookInfo.equals(previousSnippet.getBookInfo()))
                rpSubtitleText.setVisibility(View.GONE);
            else {
                rpSubtitleText.setVisibility(View.VISIBLE);
                rpSubtitleText.setText(bookInfo);
            }

            String dayTitleInfo = snippet.getDayInfo();
            if (dayTitleInfo == null || dayTitleInfo.isEmpty() || dayTitleInfo.equals("-") ||
                    dayTitleInfo.equals(previousSnippet.getDayInfo()))
                rpDayTitleText.setVisibility(View.GONE);
            else {
                rpDayTitleText.setVisibility(View.VISIBLE);
                rpDayTitleText.setText(dayTitleInfo);
            }

        }

        // Completion is found by wrapping the snippet's api id in a ReadingPlansProgressItem and
        // calling contains, which compares with that class's equals.
        ReadingPlansProgressItem rpIt = new ReadingPlansProgressItem(getItem(position).getSnippet().getApiId());
        completedSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // The snippet is fetched again by position when the switch changes, rather than
                // taken from this binding.
                if (checked) presenter.markSnippetComplete(getItem(position).getSnippet());
                else presenter.unmarkSnippet(getItem(position).getSnippet());
            }
        });
        completedSwitch.setChecked(presenter.progressItems.contains(rpIt));

        return reading_plan_item;
    }

}
