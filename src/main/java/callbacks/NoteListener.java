/*
 * Single-method callback that hands the chosen Note to its listener.
 */
package callbacks;

import com.fensara.biblia.models.Note;

/**
 * Told when the user picks a note to open or edit.
 */
public interface NoteListener {
    void onNoteSelected(Note note);
}
