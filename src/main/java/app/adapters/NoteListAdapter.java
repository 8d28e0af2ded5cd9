/*
 * Base adapter for a list of Note objects, each shown as a NoteView bound to its note and to one
 * shared NoteListener. Subclasses must set context before any row is built, and setData swaps the
 * list and the listener together.
 */
package app.adapters;

import callbacks.NoteListener;
import app.widget.NoteLayout;
import app.widget.NoteView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fensara.biblia.models.Note;

import java.util.ArrayList;
import java.util.List;

public abstract class NoteListAdapter extends BaseAdapter {

    Context context;
    List notes = new ArrayList<Note>();
    NoteListener listener;


    @Override
    public Note getItem(int position) { return (Note) notes.get(position); }

    @Override
    public int getCount() { return notes.size(); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoteView nv;

        if (convertView == null) {
            nv = NoteLayout.create(context);
        } else {
            // Recycled rows are cast to NoteView, which holds because every new row comes from
            // NoteLayout.create.
            nv = (NoteView) convertView;
        }

        nv.bindNote(getItem(position), listener);
        return nv;
    }

    public void setData(List data, NoteListener listener) {
        this.notes = data;
        this.listener = listener;
    }
}
