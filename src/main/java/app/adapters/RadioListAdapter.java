/*
 * Renders a string array as rows with a radio button that is checked only at selectedPosition. The
 * button takes neither clicks nor focus, and a tap on the row forwards to itemClickListener with a
 * null parent and id -1. Nothing here changes selectedPosition, so the listener or caller has to
 * set it and refresh the list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.widget.RadioButton;
import com.fensara.biblia.R;

public class RadioListAdapter extends SelectableArrayAdapter {

  public RadioListAdapter(Context context, int anInt, String[] strArr) {
    super(context, anInt, strArr);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    View view2 = view;
    if (view2 == null) {
      view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_radio_list, viewGroup, false);
    }

    ((TextView) view2.findViewById(R.id.text)).setText((CharSequence) getItem(position));

    RadioButton radioButton = (RadioButton) view2.findViewById(R.id.radio_button);
    radioButton.setChecked(selectedPosition == position);
    // Not clickable and not focusable, so taps fall through to the row's click listener set below.
    radioButton.setClickable(false);
    radioButton.setFocusable(false);

    // A final copy of the row is needed so the anonymous listener can capture it.
    final View finalView = view2;
    view2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (RadioListAdapter.this.itemClickListener != null) {
          // The listener gets a null AdapterView and id -1, so it can only rely on the view and
          // the position.
          RadioListAdapter.this.itemClickListener.onItemClick(null, finalView, position, -1);
        }
      }
    });
    return view2;
  }
}
