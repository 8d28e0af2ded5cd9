/*
 * Single-choice list adapter for Font items. Each row shows a font's name in that font, loaded
 * from the app's assets, next to a radio button that is checked only at selectedPosition. Row
 * clicks are forwarded to the inherited item-click listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.Font;
import com.rey.material.widget.RadioButton;

import java.util.List;

public class FontAdapter extends SelectableArrayAdapter {
    public FontAdapter(Context context, int resource, List objects) {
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

        Font f = (Font) getItem(position);

        // A new Typeface is read from the asset file named by the Font each time a row is bound.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), f.getFileName()); //Custom font
        fontItemText.setTypeface(typeface);
        fontItemText.setText(f.getName());

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        radioButton.setChecked(selectedPosition == position);
        // The radio button only shows state; making it non-clickable and non-focusable lets taps
        // reach the row's own click listener.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);

        View rowView = view;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FontAdapter.this.itemClickListener != null) {
                    // Fires the listener with a null parent and -1 as id, so handlers can rely
                    // only on the view and position.
                    FontAdapter.this.itemClickListener.onItemClick(null, rowView, position, -1L);
                }
            }
        });

        return view;
    }
}
