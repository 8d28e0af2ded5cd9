/*
 * Supplies an animated expandable list with two testament sections: groups is a list whose
 * elements are lists of Book. Position 0 is titled as the old testament and every other position
 * as the new one. Group and child rows are inflated fresh from item_book on each call, and the
 * passed-in view is ignored. getGroup and getChild tolerate out-of-range positions by returning an
 * empty list or null, while getRealChildrenCount indexes groups directly.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Book;

import java.util.ArrayList;
import java.util.List;

public class BookExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    List groups;

    Context context;

    public BookExpandableAdapter(Context context, List groups) {
        this.context = context;
        this.groups  = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Always inflates a new row; the recycled view argument is never used.
        View view2 = LayoutInflater.from(context).inflate(R.layout.item_book, viewGroup, false);

        TextView titleView = (TextView) view2.findViewById(R.id.title);
        titleView.setTextColor(context.getResources().getColor(R.color.white));

        TypedValue typedValue = new TypedValue();

        // With resolveRefs true the theme's tabBarColor attribute resolves to a resource id, which
        // is applied below as the title's background.
        context.getTheme().resolveAttribute(R.attr.tabBarColor, typedValue, true);

        titleView.setBackgroundResource(typedValue.resourceId);
        // Position 0 gets the old testament title; 1 and any higher position get the new testament
        // title.
        titleView.setText(groupPosition == 0 ? R.string.old_testament : R.string.new_testament);

        return view2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View view2 = LayoutInflater.from(context).inflate(R.layout.item_book, viewGroup, false);
        TextView titleView = (TextView) view2.findViewById(R.id.title);
        Book book = getChild(groupPosition, childPosition);
        titleView.setText(book.getTitle());
        return view2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Unlike getGroup, there is no range check here, so a position past the end of groups
        // throws.
        return ((List) groups.get(groupPosition)).size();
    }

    @Override
    public Book getChild(int groupPosition, int childPosition) {
        List group = getGroup(groupPosition);

        // Example: for a group of 3 books, childPosition 3 returns null, as does any position in
        // an empty group.
        if (group.isEmpty() || childPosition >= group.size())
            return null;

        return (Book) group.get(childPosition);
    }

    @Override
    public List getGroup(int groupPosition) {
        // A position past the end yields a fresh empty list, so getChild then returns null instead
        // of throwing.
        return groupPosition >= groups.size() ? new ArrayList() : (List) groups.get(groupPosition);
    }
}
