/*
 * Backs a list view with a fixed array of Weltatix and shows each one's name as a single line of
 * text. The adapter reads the array it was given and never changes it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensara.biblia.models.Weltatix;

/**
 * Lists the offices of one day by name; position i is breviaries[i].
 */
public class BreviaryAdapter extends BaseAdapter {

    Weltatix[] breviaries;

    public BreviaryAdapter(Weltatix[] breviaries) {
        this.breviaries = breviaries;
    }

    @Override
    public int getCount() {
        return breviaries.length;
    }

    @Override
    public Weltatix getItem(int position) {
        return breviaries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A row is inflated only when there is no recycled view. A recycled convertView is
            // reused as is, which works because the platform simple_list_item_1 layout is a bare
            // TextView.
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
