/*
 * RecyclerView adapter over a WidgetData list that also handles swipe and drag actions through
 * ItemActionListener. Dismissing a row writes priority -1 to the private preferences file opened
 * in the constructor, removes the row, notifies the view and tells the removal listener. Moving
 * swaps two rows, then rewrites every widget's priority to its new index, so the stored priorities
 * follow the list order.
 */
package app.adapters;

import listeners.ItemActionListener;
import listeners.WidgetRemovalListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.local.WidgetData;
import com.fensara.biblia.views.WidgetViewHolder;

import java.util.Collections;
import java.util.List;

public class WidgetListAdapter extends RecyclerView.Adapter
implements ItemActionListener {

  Context context;

  WidgetRemovalListener listener;

  List widgets;

  SharedPreferences prefs;

  public WidgetListAdapter(List widgets, WidgetRemovalListener listener,
                           Context context) {
    this.listener = listener;
    this.widgets  = widgets;
    this.context  = context;

    prefs = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
  }

  public void bindWidget(WidgetViewHolder holder, int position) {
    holder.bindWidget((WidgetData) widgets.get(position));
  }

  @Override
  public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
              .inflate(R.layout.item_widget, parent, false);
    return new WidgetViewHolder(view);
  }

  @Override
  public void onItemDismiss(int position) {
    WidgetData widget = (WidgetData) widgets.get(position);
    // The -1 priority is stored before the row leaves the list; the same widget object is then
    // passed to the removal listener.
    widget.updatePriority(-1, prefs);
    widgets.remove(position);
    notifyItemRemoved(position);

    listener.onWidgetRemoved(widget);
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // A swap matches a move only when the two positions are adjacent; for farther positions, the
    // rows in between keep their places.
    Collections.swap(widgets, fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);

    // Example: swapping 0 and 1 in [A, B, C] stores B=0, A=1, C=2.
    for (int i=0; i<widgets.size(); i++) {
      WidgetData widget = (WidgetData) widgets.get(i);
      widget.updatePriority(i, prefs);
    }
    return true;
  }

  @Override
  public int getItemCount() {
    return widgets.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindWidget((WidgetViewHolder) holder, position);
  }
}
