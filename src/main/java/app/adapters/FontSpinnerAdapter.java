/*
 * Spinner adapter for Font items. Both the closed spinner and each dropdown row are a single
 * TextView showing the font's name in its own typeface, read from assets. Both views inflate the
 * same layout and reuse a recycled view when the spinner supplies one.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.Font;

import java.util.List;

public class FontSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {
    public FontSpinnerAdapter(Context context, int resource, List objects) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.font_spinner_item, parent, false);
        }

        // The inflated layout's root must itself be a TextView, because this cast depends on it.
        TextView fontItemText = (TextView) view;

        Font f = (Font) getItem(position);

        // A new Typeface is created from the asset file every time a view is bound.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), f.getFileName()); //Custom font
        fontItemText.setTypeface(typeface);
        fontItemText.setText(f.getName());

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.font_spinner_item, parent, false);
        }

        TextView fontItemText = (TextView) view;

        Font f = (Font) getItem(position);

        // The closed view repeats the dropdown binding, so the selected font also appears in its
        // own typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), f.getFileName()); //Custom font
        fontItemText.setTypeface(typeface);
        fontItemText.setText(f.getName());

        return view;
    }
}
