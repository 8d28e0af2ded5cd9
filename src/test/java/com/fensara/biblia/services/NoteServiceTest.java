/*
 * Checks how the note service folds a new selection into the notes it already holds for a chapter.
 * Two notes are saved and then awaited until both are uploaded. A selection inside the first note
 * resolves to that note unchanged. A selection over verses 1 to 5 resolves to one note covering 0
 * to 5, with both texts joined by a newline. The merged note is saved before deleteAddedNotes
 * runs, and afterwards it is the only note left both locally and on the server.
 */
package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.local.Verse;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestSupport;

/**
 * A note written on a selection that reaches into stored notes takes them in, as the chapter uses
 * the service: resolve the note, save it, then drop the notes it took in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteServiceTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void aNoteOverStoredNotesTakesThemIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn("note-ranges@example.com", "secret12");
        Chapter chapter = SynchronizationServiceTest.storeChapter(app);
        NoteService notes = DefaultNoteService.create(app, null);
        notes.setChapter(chapter);
        ApiService.UserApi userApi = ContextApiService.fromContext(app).userApi();
        // verses(0, 2) yields indices 0, 1 and 2, matching the note's own range of 0 to 2; the
        // inner note covers index 4 alone.
        notes.saveNote(new Note(chapter, "first", verses(0, 2), 0, 2));
        notes.saveNote(new Note(chapter, "inner", verses(4, 4), 4, 4));
        // Each note keeps the server's id once its post is answered.
        AppTestSupport.await(() -> ((List<Note>) notes.getNotes()).stream().allMatch(Note::isUploaded), 10000);

        // A selection inside a stored note opens that note.
        Note stored = notes.resolveNote(new Note(chapter, "", verses(1, 2), 1, 2), verses(1, 2));
        assertEquals("first", stored.getContent());

        // Verses 1-5 overlap the first note and hold the inner one: one note 0-5 with both texts.
        Note merged = notes.resolveNote(new Note(chapter, "", verses(1, 5), 1, 5), verses(1, 5));
        assertEquals(0, merged.getVerseFromIndex());
        assertEquals(5, merged.getVerseToIndex());
        assertEquals("first\ninner", merged.getContent());
        merged.setContent(merged.getContent() + "\nmore");
        notes.saveNote(merged);
        // The merged note must be saved first; deleteAddedNotes then removes the two notes it took
        // in, leaving one.
        notes.deleteAddedNotes();

        List<Note> left = notes.getNotesForChapter(chapter);
        assertEquals(1, left.size());
        assertEquals(merged.getId(), left.get(0).getId());
        // The server copy is polled, not read once, because the earlier await shows that uploads
        // land after saveNote returns.
        AppTestSupport.await(() -> {
            List<Note> onServer = userApi.getNotes().execute().body();
            return onServer.size() == 1 && onServer.get(0).getContent().equals("first\ninner\nmore");
        }, 10000);
    }

    /**
     * Builds an inclusive run of verses. Each verse's first argument is the index the notes use,
     * while its number and text count from one: verses(1, 2) gives indices 1 and 2, numbered "2"
     * and "3".
     */
    private static List<Verse> verses(int from, int to) {
        List<Verse> verses = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            verses.add(new Verse(i, String.valueOf(i + 1), "verse " + (i + 1) + ". "));
        }
        return verses;
    }
}
