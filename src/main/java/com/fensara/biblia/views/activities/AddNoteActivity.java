/*
 * Fills the note screen from note once its views exist: the toolbar gets the R.string.note title,
 * bibleText the verse content and noteText the note's own text. afterViews reads note and all
 * three views, so they must be assigned before it runs.
 */
package com.fensara.biblia.views.activities;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.ThemedActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ThemeServiceBase;

/**
 * The note screen as an activity: the verses of the note and its text, under a toolbar.
 */
public abstract class AddNoteActivity extends ThemedActivity {

    PrefsStore preferencesService;
    ThemeServiceBase themeService;

    Note note;

    TextView bibleText;
    EditText noteText;
    Toolbar toolbar;

    void afterViews() {
        toolbar.setTitle(R.string.note);
        bibleText.setText(note.getVerseContent());
        noteText.setText(note.getContent());
    }
}
