/*
 * Lists the user's notes and opens one for editing when it is selected, first sending the user to
 * login when no token is stored. reloadNotes either starts the login screen for a result or fills
 * the adapter from the note service. A login result with code 1 calls reloadNotes again. Opening a
 * note needs a network connection; otherwise a no-internet dialog is shown.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.NoteService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.LoginActivity_;

import callbacks.NoteListener;
import app.util.NetworkUtils;
import app.adapters.NoteListAdapter;

public class NotesFragment extends BaseFragment implements NoteListener {
    /**
     * Request code matched in onActivityResult to recognise the login screen's answer.
     */
    private static int loginRequestCode = 13;

    NoteService noteService;

    DialogHelper dialogService;

    FirebaseAnalytics analytics;

    NoteListAdapter notesAdapter;
    ListView notesList;


    @Override
    public void onActivityResult(int result, int resultCode, Intent data) {
        super.onActivityResult(result, resultCode, data);

        // Only result code 1 from the login request reloads; any other result leaves the list as
        // it was.
        if (result == loginRequestCode && resultCode == 1) {
            reloadNotes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        analytics = FirebaseAnalytics.getInstance(this.getActivity());

        Bundle logPage = new Bundle();
        logPage.putString(this.getString(R.string.analytics_screen_name_key), "notes_fragment");

        analytics.logEvent("notes_fragment", logPage);
    }

    @Override
    public void onResume() {
        // Refreshes from the service on every resume, before super.onResume, so returning from a
        // note screen shows any edits.
        notesAdapter.setData(noteService.getNotes(), this);
        notesAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.notes);
    }

    @Override
    public void onNoteSelected(Note note) {
        if (!NetworkUtils.isOnline(getActivity())) {
            FragmentActivity activity = getActivity();
            // Guards against showing a dialog on a finishing or detached activity.
            if (activity != null
                    && !activity.isFinishing())
                dialogService.createTitledMessageDialog(
                        activity.getString(R.string.no_internet_title),
                        activity.getString(R.string.no_internet_message)).show();
            return;
        }
        // Opens the note in editable mode under the fragment tag add_note_fragment.
        showFragment(NoteFragment
                .builder()
                .note(note)
                .editable(true)
                .build(), "add_note_fragment");
    }

    public void reloadNotes() {
        // With no stored token the list is left untouched; the reload happens after login, through
        // onActivityResult.
        if (!Token.isSaved(getContext())) {
            LoginActivity_
                    .builder(this)
                    .withFinishOnResult(true)
                    .startForResult(loginRequestCode);
        } else {
            notesAdapter.setData(noteService.getNotes(), this);
            notesAdapter.notifyDataSetChanged();

            // Attaching the adapter here connects it to the list the first time notes load.
            notesList.setAdapter(notesAdapter);
        }
    }
}
