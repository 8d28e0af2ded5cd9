/*
 * Spinner adapter that shows Integer items as percentages, so 120 becomes "120%". The closed
 * spinner and its dropdown both use one TextView layout.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fensara.biblia.R;

import java.util.List;

public class PercentSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {
    public PercentSpinnerAdapter(Context context, int resource, List objects) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.font_spinner_item, parent, false);
        }

        TextView fontItemText = (TextView) view;
        // Items must be Integers or this cast fails when the row is shown; a null item would
        // display as "null%".
        Integer f = (Integer) getItem(position);
        fontItemText.setText(f + "%");

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.font_spinner_item, parent, false);
        }

        // The closed view repeats the dropdown binding: it reuses convertView when one is given
        // and needs the layout root to be a TextView.
        TextView fontItemText = (TextView) view;
        Integer f = (Integer) getItem(position);
        fontItemText.setText(f + "%");
        return view;
    }
}
