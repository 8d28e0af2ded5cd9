/*
 * Single-choice adapter over a String array. Each row shows one string beside a radio button that
 * is checked only at the selected position, and a tap on the row goes to the inherited item-click
 * listener with the row's position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

public class StringArrayAdapter extends SelectableArrayAdapter {
    public StringArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.font_item, parent, false);
        }

        TextView fontItemText = (TextView) view.findViewById(R.id.font_item_text);

        // Items are read as CharSequence, which every String in the array satisfies.
        CharSequence f = (CharSequence) getItem(position);
        fontItemText.setText(f);

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        radioButton.setChecked(selectedPosition == position);
        radioButton.setClickable(false);
        // The radio button is for display only; with click and focus off, the row's listener
        // receives the tap.
        radioButton.setFocusable(false);

        View rowView = view;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringArrayAdapter.this.itemClickListener != null) {
                    // The listener receives no parent view and an id of -1, so it can rely only on
                    // the position and the row view.
                    StringArrayAdapter.this.itemClickListener.onItemClick(null, rowView, position, -1L);
                }
            }
        });

        return view;
    }
}
