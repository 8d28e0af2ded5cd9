/*
 * Formats a note's scripture reference and its content into a row and sends taps on the row to a
 * listener.
 */
package app.widget;

import callbacks.NoteListener;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Note;

public abstract class NoteView extends LinearLayout {

    TextView referenceView;
    TextView contentView;

    public NoteView(Context context){
        super(context);
    }

    /**
     * Builds "shortTitle chapter, from" or "shortTitle chapter, from-to". A note on chapter 3
     * covering verses 16 to 18 gives "<shortTitle> 3, 16-18". With no chapter, only the verse part
     * appears.
     */
    public void bindNote(final Note note, final NoteListener handler){
        StringBuilder reference = new StringBuilder();

        Chapter chapter = note.getChapter();

        if(chapter!=null){
            reference.append(chapter.getBook().getShortTitle());
            reference.append(" ");
            reference.append(chapter.getNumber());
            reference.append(", ");
        }

        reference.append(note.getVerseFrom());
        // Compares indexes rather than verse values: a single verse has equal indexes and shows no
        // range.
        if(note.getVerseFromIndex()!=note.getVerseToIndex()){
            reference.append("-");
            reference.append(note.getVerseTo());
        }

        referenceView.setText(reference.toString());
        contentView.setText(note.getContent());

        // Each call replaces the previous listener, so a reused row reports only its latest note.
        setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                handler.onNoteSelected(note);
            }
        });
    }
}
