/*
 * Shows a list of prayers as text rows. Each position is cast to Prayer and bound into a
 * TextItemLayout, and a TextItemLayout the list hands back is reused.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.TextItemLayout;
import app.widget.TextItemView;

import com.fensara.biblia.models.Prayer;

import java.util.List;

public class PrayerListAdapter extends BaseAdapter {

    Context context;
    /**
     * This is a raw list, so every element must be a Prayer, or getItem throws ClassCastException
     * at that position.
     */
    List prayers;

    public PrayerListAdapter(Context context, List prayers) {
        this.context = context;
        this.prayers = prayers;
    }

    @Override
    public Prayer getItem(int position) {
        return (Prayer) prayers.get(position);
    }

    @Override
    public int getCount() { return prayers.size(); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextItemLayout tl;

        // A recycled view of another type is discarded and replaced with a fresh item layout.
        if (convertView == null || !(convertView instanceof TextItemLayout)) {
            tl = (TextItemLayout) TextItemLayout.create(context);
            convertView = tl;
        }

        ((TextItemView) convertView).bindText(getItem(position));

        return convertView;
    }

}
