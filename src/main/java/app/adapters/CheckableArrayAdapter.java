/*
 * Abstract base for array adapters that keep one checked flag per item and hold an item-click
 * listener for subclasses to fire; the flag array is sized once, from the list given to the
 * constructor.
 */
package app.adapters;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class CheckableArrayAdapter extends ArrayAdapter {

    protected boolean[] checked;
    protected AdapterView.OnItemClickListener itemClickListener;


    public CheckableArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        checked = new boolean[objects.size()];
    }

    public boolean[] getChecked() { return checked; }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
