/*
 * Single-choice adapter whose rows are RadioItemViews made by RadioItem.create. Each row gets a
 * 1-based count and its String item, and its radio button is checked only at the selected
 * position. Taps on a row go to the inherited item-click listener.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.RadioButton;

import java.util.List;

import app.widget.RadioItem;
import app.widget.RadioItemView;

public class RadioItemAdapter extends SelectableArrayAdapter {

    Context context;

    public RadioItemAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = RadioItem.create(context);
        }

        RadioItemView radioItemView = (RadioItemView) view;
        // The count is position + 1, so position 0 shows 1, and the String item is the second
        // argument.
        radioItemView.setCountAndColor(position + 1, (String) getItem(position));

        RadioButton radioButton = radioItemView.getRadio();
        radioButton.setChecked(selectedPosition == position);
        // With click and focus cleared on the radio, taps go to the row listener set below.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);

        View rowView = view;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RadioItemAdapter.this.itemClickListener != null) {
                    RadioItemAdapter.this.itemClickListener.onItemClick(null, rowView, position, -1L);
                }
            }
        });

        return view;
    }
}
