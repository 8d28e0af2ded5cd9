/*
 * ArrayAdapter base that keeps a selected position and an item click listener for subclasses to
 * read when drawing rows and to call when a row is tapped. setSelectedPosition only stores the
 * value, so the caller must refresh the list for the change to show.
 */
package app.adapters;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class SelectableArrayAdapter extends ArrayAdapter {

  /**
   * -1 means nothing is selected, since no row position equals it.
   */
  protected int selectedPosition = -1;

  protected AdapterView.OnItemClickListener itemClickListener;

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.itemClickListener = onItemClickListener;
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  public SelectableArrayAdapter(Context context, int anInt, List list2) {
    super(context, anInt, list2);
  }

  public SelectableArrayAdapter(Context context, int anInt, Object[] arr) {
    super(context, anInt, arr);
  }
}
