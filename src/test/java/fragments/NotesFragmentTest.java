/*
 * Follows a single note from start to finish on the main activity, using the chapter test's
 * helpers bridge, current, idle and lastScript. Two verses are selected through the chapter's
 * JavaScript bridge. The note button first sends a signed-out user to LoginActivity_, and after
 * signIn it opens NoteFragment on those verses. The note is saved, reopened from the note panel
 * and edited, then listed and deleted on the notes screen. After each change the server copy is
 * polled through the signed-in UserApi.
 */
package fragments;

import static fragments.ChapterFragmentTest.bridge;
import static fragments.ChapterFragmentTest.current;
import static fragments.ChapterFragmentTest.idle;
import static fragments.ChapterFragmentTest.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.views.activities.LoginActivity_;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testing.AppTestSupport;

/**
 * Notes on selected verses of a chapter: signed out the note asks for a login; signed in it is
 * written, opened again from the chapter's note panel and edited, listed on the notes screen and
 * deleted there, each change reaching the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void aNoteIsWrittenEditedListedAndDeleted() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        // Opens book 1, chapter 1, verse 1; idle lets the ChapterFragment become current.
        main.openVerse(1, 1, 1);
        idle();
        ChapterFragment chapter = (ChapterFragment) current(main);
        // Calls the bridge directly, as the page's script would, with the numbers and texts of
        // verses 1 and 2.
        bridge(chapter).onSelectionChanged(0, 1, new String[]{"1", "2"},
                new String[]{"Na początku stworzył Bóg niebo i ziemię.", "A ziemia była niekształtowna i próżna."}, new String[0]);
        idle();
        // With a selection made, the multiple actions button is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.multiple_actions).getVisibility());

        main.findViewById(R.id.noteButton).performClick();
        idle();
        // Signed out, the note button starts LoginActivity_ for a result instead of opening a
        // note.
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The UserApi kept here is the one that later reads the notes stored on the server.
        ApiService.UserApi userApi = AppTestSupport.signIn("notes@example.com", "secret12").userApi();
        main.findViewById(R.id.noteButton).performClick();
        idle();
        NoteFragment note = (NoteFragment) current(main);
        // The note shows the selected verses' texts joined with no separator.
        assertEquals("Na początku stworzył Bóg niebo i ziemię.A ziemia była niekształtowna i próżna.", note.bibleText.getText().toString());
        note.noteText.setText("Stworzenie");
        note.getView().findViewById(R.id.save_note_button).performClick();
        idle();
        // Back on the chapter, the noted verses are marked in the page.
        assertTrue(current(main) instanceof ChapterFragment);
        // The last script given to the chapter page is the markAsNoted call shown.
        assertEquals("javascript:markAsNoted(2)", lastScript(chapter));
        // texts must equal the one content exactly, so this also proves the server holds a single
        // note.
        AppTestSupport.await(() -> texts(userApi.getNotes().execute().body()).equals("Stworzenie"), 10000);

        // Selecting a noted verse opens the note panel; its note page opens the note.
        bridge(chapter).onSelectionChanged(0, 0, new String[]{"1"}, new String[]{"Na początku stworzył Bóg niebo i ziemię."}, new String[0]);
        idle();
        // The note panel is the newest dialog, and its pager holds the note pages.
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.viewPager);
        // withText returns the clickable parent of the TextView showing the note's content.
        withText(panel, "Stworzenie").performClick();
        idle();
        NoteFragment edited = (NoteFragment) current(main);
        edited.noteText.setText("Stworzenie świata");
        edited.getView().findViewById(R.id.save_note_button).performClick();
        idle();
        AppTestSupport.await(() -> texts(userApi.getNotes().execute().body()).equals("Stworzenie świata"), 10000);

        main.onNavigationItemSelected(ChapterFragmentTest.menuItem(main, R.id.nav_fragment_notes));
        idle();
        NotesFragment notes = (NotesFragment) current(main);
        // The notes list has exactly one row, built from the adapter below.
        assertEquals(1, notes.notesList.getCount());
        View row = notes.notesList.getAdapter().getView(0, null, notes.notesList);
        // The reference of the note covers verses 1 and 2 of the chapter.
        assertEquals("Rdz 1, 1-2", ((TextView) row.findViewById(R.id.reference)).getText().toString());
        row.performClick();
        idle();
        NoteFragment opened = (NoteFragment) current(main);
        opened.getView().findViewById(R.id.delete_note_button).performClick();
        idle();
        // Deleting returns to the notes screen, which now lists no notes.
        assertEquals(0, ((NotesFragment) current(main)).notesList.getCount());
        AppTestSupport.await(() -> userApi.getNotes().execute().body().isEmpty(), 10000);
    }

    private static String texts(List<Note> notes) {
        StringBuilder texts = new StringBuilder();
        // Contents are joined with "|": no notes give "", one note gives its content, and two give
        // "a|b".
        for (Note note : notes) texts.append(texts.length() == 0 ? "" : "|").append(note.getContent());
        return texts.toString();
    }

    /** The clickable view that holds a text view showing the text. */
    private static View withText(View view, String text) {
        // Searches depth-first and returns the parent of the first matching TextView; returns null
        // if nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
