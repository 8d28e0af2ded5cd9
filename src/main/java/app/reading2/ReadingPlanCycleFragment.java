/*
 * Shows one testament of a reading plan cycle as a list backed by the presenter. The cycle and
 * testament come from the arguments the Builder writes, and the presenter is built in onCreate.
 * The presenter's observables either open a chapter fragment or, for a chosen snippet, play audio
 * and show a dialog. onViewCreated loads the plan before setting the adapter, then scrolls to the
 * count of completed snippets, which is the position of the first unread reading.
 */
package app.reading2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlanCycle;

import app.adapters.ReadingPlanAdapter;
import app.controllers.ReadingPlanBase;
import app.controllers.ReadingPlanTestamentController;
import fragments.BaseFragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The readings of one testament of a reading plan cycle, week by week: each can be marked read,
 * opened in the Bible or listened to. The list starts at the first reading not yet read.
 */
public class ReadingPlanCycleFragment extends BaseFragment {

    ReadingPlanCycle cycle;

    int testament;

    ReadingPlanBase presenter;

    ListView listView;

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    protected CharSequence getScreenTitle() {
        // The presenter's loading state must already hold a CharSequence, or this cast throws.
        return (CharSequence) presenter.loadingState.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both keys must match the ones withCycle and withTestament write. A fragment built
        // without them gets a null cycle and testament 0.
        cycle = (ReadingPlanCycle) arguments.getSerializable("cycle");
        testament = arguments.getInt("testament");
        presenter = ReadingPlanTestamentController.create(getActivity(), this);
        presenter.openedChapter.addListener((observable, chapter) -> showFragment((Fragment) chapter, "chapter_fragment"));
        presenter.selectedSnippet.addListener((observable, snippet) -> {
            presenter.playAudio();
            presenter.showDialog();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list_view);
        // The plan is loaded before the adapter is attached and before countCompletedSnippets is
        // called, because both read the presenter.
        presenter.loadPlan(cycle, testament);
        listView.setAdapter(new ReadingPlanAdapter(getActivity(), presenter));
        // For example, with 3 snippets completed the list opens at position 3, which is the fourth
        // row.
        listView.setSelection(presenter.countCompletedSnippets());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause so it does not outlast the screen that opened it.
        presenter.dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    public static class Builder extends FragmentBuilder {
        public ReadingPlanCycleFragment build() {
            ReadingPlanCycleFragment fragment = new ReadingPlanCycleFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder withCycle(ReadingPlanCycle cycle) {
            args.putSerializable("cycle", cycle);
            return this;
        }

        public Builder withTestament(int testament) {
            args.putInt("testament", testament);
            return this;
        }
    }
}
