/*
 * Single-choice list adapter for font sizes. Each row shows its item's string form followed by
 * "pt", so 14 becomes "14pt", next to a radio button that is checked when the row's position
 * equals selectedPosition. Clicks on the whole row are passed to the inherited item-click
 * listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

import java.util.List;

public class FontSizeAdapter extends SelectableArrayAdapter {
    public FontSizeAdapter(Context context, int resource, List objects) {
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

        Object f = getItem(position);

        fontItemText.setText(f + "pt");

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        radioButton.setChecked(selectedPosition == position);
        // The radio button only displays state; taking away its click and focus leaves taps to the
        // row listener.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);

        View rowView = view;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FontSizeAdapter.this.itemClickListener != null) {
                    // Reports the row view and its position, with no parent view and an id of -1.
                    FontSizeAdapter.this.itemClickListener.onItemClick(null, rowView, position, -1L);
                }
            }
        });

        return view;
    }
}
