/*
 * The optional user data comes from the arguments and is passed unchanged with each send. Subjects
 * are stored in the controller as an Integer index into its subjects array; each creation resets
 * that index, then the picker dialog writes it and showSubject reads it back into the label. Send
 * reads the message box at click time and hands the text to the controller.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.adapters.StringArrayAdapter;
import app.controllers.FeedbackControllerBase;
import app.controllers.SuggestionController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.DialogService;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Feedback by e-mail: the user picks a subject and writes a message, which the controller sends
 * with the device details and, when signed in, the user's name and e-mail.
 */
public final class UserSuggestionFragment extends BaseFragment {

    /**
     * Null when the fragment was built without userData or without arguments; it is passed to
     * sendFeedback as it is.
     */
    UserData userData;

    FeedbackControllerBase feedback;

    DialogHelper dialogs;

    TextView subjectText;

    EditText messageText;

    public static UserSuggestionFragmentBuilder builder() {
        return new UserSuggestionFragmentBuilder();
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_suggestions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userData = (UserData) getArguments().getSerializable("userData");
        }
        feedback = SuggestionController.create(getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
        // Runs on every creation, before onViewCreated first reads the selected subject through
        // showSubject.
        feedback.resetSubject();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subjectText = view.findViewById(R.id.suggestion_subject_value);
        messageText = view.findViewById(R.id.suggestion_text);
        view.findViewById(R.id.suggestion_subject).setOnClickListener(v -> chooseSubject());
        view.findViewById(R.id.suggestion_send).setOnClickListener(v ->
                feedback.sendFeedback(messageText.getText().toString(), userData));
        showSubject();
    }

    private void chooseSubject() {
        StringArrayAdapter adapter = new StringArrayAdapter(getActivity(), 0, feedback.subjects);
        // The dialog opens with the current subject marked, using the same Integer index that
        // showSubject reads.
        adapter.setSelectedPosition((Integer) feedback.selectedSubject.getValue());
        dialogs.showListDialog(getString(R.string.suggestion_subject), getString(R.string.ok), adapter, () -> {
            // The adapter's position is stored with no range check, and showSubject then uses it
            // as an index into subjects, so it must fall within that array.
            feedback.selectedSubject.setValue(adapter.getSelectedPosition());
            showSubject();
        }).show();
    }

    private void showSubject() {
        subjectText.setText(feedback.subjects[(Integer) feedback.selectedSubject.getValue()]);
    }

    public static class UserSuggestionFragmentBuilder extends FragmentBuilder<UserSuggestionFragmentBuilder, UserSuggestionFragment> {
        @Override
        public UserSuggestionFragment build() {
            UserSuggestionFragment fragment = new UserSuggestionFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public UserSuggestionFragmentBuilder userData(UserData userData) {
            args.putSerializable("userData", userData);
            return this;
        }
    }
}
