/*
 * The note and the editable flag travel in the fragment arguments, which the builder fills and
 * onCreate reads back. The view shows both texts; save copies the edited text into the same note
 * object before handing it to the note service, and delete hands it over unchanged. Both then go
 * through close, which sets the preference flag, hides the keyboard and pops the back stack.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.DefaultNoteService;
import com.fensara.biblia.services.NoteService;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.SharedPrefsService;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Writes a note on a range of verses: shows the verses and the note text, saves it, and for a
 * note opened to be edited also deletes it. Either action marks the return for the chapter, which
 * then drops the notes merged into this one and marks the notes again.
 */
public class NoteFragment extends BaseFragment {

    /**
     * Read from the "note" argument in onCreate; onViewCreated dereferences it, so the fragment
     * must be built with note(...) set.
     */
    Note note;
    boolean editable;

    NoteService noteService;
    PrefsStore preferences;

    TextView bibleText;
    EditText noteText;

    public static NoteFragmentBuilder builder() {
        return new NoteFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteService = DefaultNoteService.create(getActivity(), this);
        preferences = SharedPrefsService.createWithTarget(getActivity(), this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            note = (Note) arguments.getSerializable("note");
            // getBoolean gives false when the key is missing, so without editable(true) the delete
            // button stays hidden.
            editable = arguments.getBoolean("editable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bibleText = view.findViewById(R.id.bibleText);
        noteText = view.findViewById(R.id.noteText);
        bibleText.setText(note.getVerseContent());
        noteText.setText(note.getContent());

        view.findViewById(R.id.save_note_button).setOnClickListener(v -> saveNote());
        View deleteButton = view.findViewById(R.id.delete_note_button);
        deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The listener is attached either way; only the visibility set above keeps it out of reach
        // when the note is not editable.
        deleteButton.setOnClickListener(v -> deleteNote());
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.note);
    }

    void saveNote() {
        // The text is written into the same note instance that came from the arguments, so the
        // object is changed before it is saved.
        note.setContent(noteText.getText().toString());
        noteService.saveNote(note);
        close();
    }

    void deleteNote() {
        noteService.deleteNote(note);
        close();
    }

    private void close() {
        // The flag is written before the pop, on save and on delete alike.
        preferences.putBoolean("skip add note fragment", true);
        hideKeyboardFromFocus(getActivity(), getContext());
        // Pops whatever sits on top of the activity's back stack, which is this fragment only when
        // it was added with a back stack entry.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public static class NoteFragmentBuilder extends FragmentBuilder<NoteFragmentBuilder, NoteFragment> {
        @Override
        public NoteFragment build() {
            NoteFragment fragment = new NoteFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public NoteFragmentBuilder note(Note note) {
            args.putSerializable("note", note);
            return this;
        }

        public NoteFragmentBuilder editable(boolean editable) {
            args.putBoolean("editable", editable);
            return this;
        }
    }
}
