/*
 * Draws each WidgetData title next to a checkbox whose state comes from the inherited getChecked
 * array. A change of the box and a tap on the row both forward to itemClickListener with a null
 * parent and id -1. Listeners are detached before the box is set and attached again afterwards, so
 * restoring state on a recycled row fires no callback.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.WidgetData;
import com.rey.material.widget.CheckBox;

import java.util.List;

public class WidgetCheckAdapter extends CheckableArrayAdapter {

    public WidgetCheckAdapter(Context context, int resource, List items) {
        super(context, resource, items);
    }

    private void onCheckChanged(View clickedView, int position, CompoundButton buttonView, boolean isChecked) {
        // Unlike onItemClicked there is no null check here, so a listener must be set before any
        // box can change.
        itemClickListener.onItemClick(null, clickedView, position, -1);
    }

    private void onItemClicked(View view, int position, View clickedView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, view, position, -1);
        }
    }

    @Override
    public View getView(int position, View old, ViewGroup parent) {
        View view = old;

        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_widget_check, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.text);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);

        WidgetData widget = (WidgetData) getItem(position);

        textView.setText(widget.getTitle());

        // Detaching first stops setChecked on a recycled row from firing the listener of the row
        // it showed before.
        checkBox.setOnCheckedChangeListener(null);

        boolean[] checked = getChecked();

        // Only positions inside the array are applied; example: with 3 flags, position 4 leaves
        // the box as the recycled view had it.
        if (checked.length > 0 && position < checked.length)
            checkBox.setChecked(checked[position]);

        final View finalView = view;

        // Attached after the state is restored, so only later changes reach the listener.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCheckChanged(finalView, position, buttonView, isChecked)
        );

        view.setOnClickListener(clickedView ->
                onItemClicked(finalView, position, clickedView)
        );

        return view;
    }
}
