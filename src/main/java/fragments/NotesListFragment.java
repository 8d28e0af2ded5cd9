/*
 * Supplies the note service, adapter and dialog helper to the notes screen and binds its list
 * view. onCreate swaps in a private notifier while those objects are created so the listener
 * registration lands there, and onViewCreated later fires it. The resulting onViewChanged finds
 * the list and calls reloadNotes, which either fills the list or starts login.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.NoteAdapter;
import org.androidannotations.api.builder.FragmentBuilder;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultNoteService;
import com.fensara.biblia.services.DialogService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class NotesListFragment extends NotesFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static NotesListBuilder newBuilder() {
    return new NotesListBuilder();
  }

  private void injectDependencies(Bundle savedInstance) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);

    // The adapter and service must exist before super.onCreate and onResume, since onResume reads
    // both.
    notesAdapter = NoteAdapter.create(getActivity(), this);
    noteService = DefaultNoteService.create(getActivity(), this);
    dialogService = DialogService.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews root) {
    // Must be found before reloadNotes, which attaches the adapter to this list.
    notesList = (ListView) root.internalFindViewById(R.id.notes_list_view);

    // Runs each time a view is created, so coming back to this fragment checks login again and
    // reloads.
    reloadNotes();
  }

  @Override
  public View internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier cache = OnViewChangedNotifier.replaceNotifier(injectHelper);
    injectDependencies(savedInstanceState);
    // Restores the previous notifier so only this fragment's injection used injectHelper.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflates notes_list_fragment only when the superclass supplies no view.
      rootView = inflater.inflate(R.layout.notes_list_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Cleared so the fragment keeps no reference to a destroyed list; onViewChanged finds the new
    // one.
    notesList = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injectHelper.notifyViewChanged(this);
  }

  public static class NotesListBuilder extends FragmentBuilder {
    public NotesFragment build() {
      NotesListFragment fragment = new NotesListFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
