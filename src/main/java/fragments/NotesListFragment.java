package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.NoteAdapter;
import builder.FragmentBuilder;

import com.fensara.biblia.R;
import com.fensara.biblia.services.DefaultNoteService;
import com.fensara.biblia.services.DialogService;

import java.util.HashMap;
import java.util.Map;

import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

/**
 * Supplies NotesFragment's adapter, note service and dialog service, and binds the list view from
 * notes_list_fragment.
 */
public final class NotesListFragment extends NotesFragment
    implements ViewFinder, InjectionTarget {
  private final InjectionHelper injectHelper = new InjectionHelper();
  private final Map bindings = new HashMap<>();

  private View rootView;

  public static NotesListBuilder newBuilder() {
    return new NotesListBuilder();
  }

  private void injectDependencies(Bundle savedInstance) {
    // Dependencies are created before super.onCreate so they exist by the time the inherited
    // lifecycle uses them.
    InjectionHelper.bind(this);

    notesAdapter = NoteAdapter.create(getActivity(), this);
    noteService = DefaultNoteService.create(getActivity(), this);
    dialogService = DialogService.create(getActivity(), this);
  }

  @Override
  public void bindViews(ViewFinder root) {
    notesList = (ListView) root.findViewById(R.id.notes_list_view);

    // Loading waits until notesList is bound, because reloadNotes sets the adapter on it.
    reloadNotes();
  }

  @Override
  public View findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The active helper is replaced only for injection and super.onCreate, then the previous one
    // is put back.
    InjectionHelper cache = InjectionHelper.swap(injectHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    InjectionHelper.swap(cache);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup
                           container, Bundle savedInstanceState) {
    // Falls back to notes_list_fragment only when the superclass provides no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.notes_list_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Cleared views make findViewById return null until the view is recreated.
    notesList = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injectHelper.inject(this);
  }

  public static class NotesListBuilder extends FragmentBuilder {
    public NotesFragment build() {
      NotesListFragment fragment = new NotesListFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
