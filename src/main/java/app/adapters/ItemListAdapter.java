/*
 * Shows TextItem objects in a list, binding each one to a TextItemLayout row and reusing a
 * recycled row only when it is of that type.
 */
package app.adapters;

import items.TextItem;
import app.widget.TextItemLayout;
import app.widget.TextItemView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {

    List items;

    Context context;

    public ItemListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TextItem getItem(int position) {
        return (TextItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View old, ViewGroup parent) {
        View view = old;

        // A recycled view of any other type is replaced, so the cast to TextItemView below only
        // ever sees views built by TextItemLayout.create.
        if (old == null || !(old instanceof TextItemLayout))
            view = TextItemLayout.create(context);

        ((TextItemView) view).bindText(getItem(position));

        return view;
    }
}
