/*
 * Sets up AddNoteActivity before the parent's own logic runs: it creates the preference and theme
 * services, reads the note extra and binds views, and it offers an intent builder for launching
 * the activity. During onCreate it makes its own OnViewChangedNotifier current, so init_ registers
 * this activity as the listener. Each setContentView overload then fires that notifier, which
 * binds bibleText, noteText and toolbar and calls afterViews. The note travels as a Serializable
 * extra under the key "note": withNote sets it, and it is read back at creation and again whenever
 * setIntent replaces the intent.
 */
package com.fensara.biblia.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.services.SharedPrefsService;
import com.fensara.biblia.services.ThemeService;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddNoteActivity_
    extends AddNoteActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listener registered in init_ and is notified by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The Intent builder for the {@link AddNoteActivity} activity.
     * <p>
     * For an intent builder for implementations of the {@link AddNoteActivity} activity, try the following methods:
     * <ol>
     * <li>if you're using {@code androidx.fragment.app.Fragment}: {@link #builderFor(androidx.fragment.app.Fragment)}</li>
     * <li>for other cases: {@link #builderFor(android.content.Context)}</li>
     * </ol>
     */
    public  static AddNoteActivity_.NoteIntentBuilder builderFor(final androidx.fragment.app.Fragment supportFragment) {
        return new AddNoteActivity_.NoteIntentBuilder(supportFragment);
    }
    public  static AddNoteActivity_.NoteIntentBuilder builderFor(final android.content.Context context) {
        return new AddNoteActivity_.NoteIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so the services and note are ready early; the previous
        // notifier is restored afterwards so later registrations elsewhere don't land on this
        // instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but setContentView notifies onViewChangedNotifier_
        // directly, so onViewChanged still fires and afterViews sees bound views.
        setContentView(R.layout.activity_add_note);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.preferencesService = SharedPrefsService.create(this);
        this.themeService = ThemeService.create(this);
        readNoteExtra();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the note from the replacement intent; if that intent lacks "note", the previous
        // note value is kept.
        readNoteExtra();
    }

    private void readNoteExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no "note" key, note keeps its current value, which is null on a fresh
        // instance.
        if (extras_!= null) {
            if (extras_.containsKey("note")) {
                // The cast expects a Note; any other Serializable stored under this key throws
                // ClassCastException.
                this.note = ((Note) extras_.getSerializable("note"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the views up by id in the layout just set; an id absent from that layout yields
        // null.
        bibleText = hasViews.internalFindViewById(R.id.bibleText);
        noteText = hasViews.internalFindViewById(R.id.noteText);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        afterViews();
    }

    public static class NoteIntentBuilder
        extends ActivityIntentBuilder<AddNoteActivity_.NoteIntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public NoteIntentBuilder(Context context) {
            super(context, AddNoteActivity_.class);
        }

        public NoteIntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddNoteActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment so the result reaches its onActivityResult, then a
            // framework fragment, then an Activity context; a plain Context can only start the
            // activity, so requestCode is dropped and no result comes back.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the note under "note", the same key readNoteExtra checks, and returns the builder
         * for chaining.
         */
        public AddNoteActivity_.NoteIntentBuilder withNote(Note note) {
            return super.extra("note", note);
        }

    }

}
