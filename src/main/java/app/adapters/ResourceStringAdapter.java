/*
 * Single-choice list adapter for text rows. Each row has a radio button that is checked only at
 * the selected position, and a tap on the row is forwarded to the inherited item-click listener.
 * One constructor takes string resource ids and resolves them through the context before handing
 * the strings to the superclass; the other takes the strings directly.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class ResourceStringAdapter extends SelectableArrayAdapter {

    /**
     * Resolves the ids in order, so the result has the same length and order as resIds; a null id
     * throws when it is unboxed.
     */
    private static List<String> resolveStrings(Context context, List<Integer> resIds) {
        List<String> result = new ArrayList<>();
        for (int i : resIds) {
            result.add(context.getString(i));
        }
        return result;
    }

    public ResourceStringAdapter(Context context, int resource, List objects, boolean checkable) {
        super(context, resource, resolveStrings(context, objects));
    }

    public ResourceStringAdapter(Context context, int resource, List objects) {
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

        // Items must be Strings; the resolving constructor guarantees this, while the plain
        // constructor leaves it to its caller.
        String f = (String) getItem(position);
        fontItemText.setText(f);

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        radioButton.setChecked(selectedPosition == position);
        // The radio button only shows state, so taps fall through to the row's click listener.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);

        View rowView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes a null parent and an id of -1, so the listener gets only the row view
                    // and its position.
                    itemClickListener.onItemClick(null, rowView, position, -1L);
                }
            }
        });

        return view;
    }
}
