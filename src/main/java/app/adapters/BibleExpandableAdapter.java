/*
 * Feeds an ExpandableListView with language groups and, under each group, the Bible translations
 * stored in childrenMap under that group object. Group rows show the language name and expand
 * their own group each time they are drawn. Child rows bind a Bible and show a radio marker only
 * when its translation equals translationId, which is read from shared preferences once, in the
 * constructor. The row's Bible is then compared against the translations list to pick a row state
 * and a note. Every group object must map to a List in childrenMap, because each child lookup goes
 * through that map.
 */
package app.adapters;

import app.widget.BibleItemLayout;
import app.widget.BibleItemView;
import app.widget.LanguageItem;
import app.widget.LanguageItemView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.services.SharedPrefsService;
import com.rey.material.widget.RadioButton;

import java.util.HashMap;
import java.util.List;

/**
 * ExpandableListAdapter for customizing selection list of
 * translations to Fetch, their updates and Languages.
 */
public class BibleExpandableAdapter extends BaseExpandableListAdapter {

    Context context;

    HashMap childrenMap;

    List groups, translations;

    int translationId;

    /**
     * Only stores the context; the public constructor chains here before filling in the other
     * fields.
     */
    BibleExpandableAdapter(Context context) {
        this.context = context;
    }

    public BibleExpandableAdapter(Context context, List groups,
            HashMap childrenMap, List translations) {
        this(context);

        this.groups = groups;
        this.childrenMap = childrenMap;

        SharedPrefsService prefs = SharedPrefsService.create(context);
        // Read once, at construction, so rows are compared against the value that held when the
        // adapter was built.
        translationId = prefs.getInt2("translation_id", 1);

        this.translations = translations;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group object at groupPosition is the map key; HashMap.get returns null for a group
        // with no entry, and the list access then throws a NullPointerException.
        return ((List) childrenMap.get(groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final Bible bible = (Bible) ((List) childrenMap.get(groups.get(groupPosition))).get(childPosition);
        
        // A recycled row is reused as it is and must already be a BibleItemView for the cast
        // below.
        if (view == null)
            view = BibleItemLayout.create(context);

        ((BibleItemView) view).bindBible(bible);

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio);

        // Show the radio button for the currently selected translation.
        if (bible.getTranslation() == translationId)
            radioButton.setVisibility(View.VISIBLE);
        else
            radioButton.setVisibility(View.INVISIBLE);

        // Not focusable, so the radio button does not take focus away from the row.
        radioButton.setFocusable(false);

        // Returning true consumes every touch, so the user cannot toggle the button; it only marks
        // the current translation.
        radioButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        TextView noteView = view.findViewById(R.id.note_text);

        // Each entry whose id differs sets state 2 and the not-installed note, then the loop goes
        // on; the first matching entry decides the final state and stops the loop. Example:
        // installed ids [3, 5] with row id 5 gives state 2 first, then 0 or 1 from entry 5. With
        // no match the last pass leaves state 2, and with an empty list neither the state nor the
        // note is touched.
        for (Bible installed : (List<Bible>) translations) {

            if (installed.getTranslation() != bible.getTranslation()) {
                ((BibleItemView) view).setState(2);
                noteView.setText(R.string.translation_not_installed);
                noteView.setVisibility(View.VISIBLE);
                continue;
            }

            // The installed copy is older than this row's Bible, so an update is offered with
            // state 1; equal or newer dates fall to state 0.
            if (installed.getUpdateDate().before(bible.getUpdateDate())) {
                noteView.setText(R.string.translation_update);
                noteView.setVisibility(View.VISIBLE);
                ((BibleItemView) view).setState(1);
            } else {
                ((BibleItemView) view).setState(0);
                // Once hidden, the note view is made visible again by the other branches when the
                // row is recycled.
                noteView.setVisibility(View.GONE);
            }

            break;
        }

        // With the row itself not clickable, taps are left to the list's own child-click handling.
        view.setClickable(false);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) childrenMap.get(groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The parent is cast to ExpandableListView, so this adapter only works inside one; calling
        // expandGroup on every draw keeps all groups open.
        if (view == null)
            view = LanguageItem.create(context);

        ((LanguageItemView) view).setLanguage((String) groups.get(groupPosition));
        ((ExpandableListView) viewGroup).expandGroup(groupPosition);
        view.setClickable(false);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
