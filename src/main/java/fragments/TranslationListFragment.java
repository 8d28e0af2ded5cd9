/*
 * Lists Bible translations grouped by the keys of the syncer's translationsByLanguage map, and
 * handles selecting, downloading and refreshing them. initData shows a progress view and
 * subscribes to that map; each update rebuilds the expandable list adapter from both the grouped
 * map and the flat translations list. Tapping a translation marks its radio and opens a dialog
 * chosen by the row's state. The dialog's callbacks either store the chosen translation in
 * preferences or start a syncer load behind a progress dialog. When that load completes, the
 * dialog is dismissed and the translation list is requested again.
 */
package fragments;

import app.adapters.BibleExpandableAdapter;
import app.biblia.db.BibleDao;
import app.biblia.db.BookDao;
import app.biblia.db.ChapterDao;
import app.controllers.BibleSyncer;
import app.observable.ObservableValue;
import app.widget.BibleItemView;

import callbacks.DrawerActivity;
import callbacks.ReloadCallback;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ProgressDialogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TranslationListFragment extends BaseFragment {

    BibleSyncer translationViewModel;
    PrefsStore translationHelper;
    ExpandableListView listView;
    ProgressDialogService loader;
    DialogHelper dialogs;
    ApiService apiService;
    ChapterDao bibleRepository;
    BookDao dictionaryRepository;
    BibleDao saintRepository;
    FirebaseAnalytics analytics;

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_translations);
    }

    void initData() {
        // Retaining the instance keeps this fragment and its fields across configuration changes.
        setRetainInstance(true);
        loader.showProgressView();
        // Clearing first stops a repeated initData call from adding a second listener, so each
        // update binds the list once.
        translationViewModel.translationsByLanguage.clearListeners();
        translationViewModel.translationsByLanguage.addListener((observable, newValue) -> onTranslationsLoaded(observable, (HashMap) newValue));
    }

    private void onTranslationsLoaded(ObservableValue observable, HashMap newValue) {
        // The passed value is not used; both observables are read afresh, so the grouped map and
        // the flat list reflect their current state.
        bindTranslations((HashMap<String, List<Bible>>) translationViewModel.translationsByLanguage.getValue(),
                (List<Bible>) translationViewModel.translations.getValue());
        loader.hideProgressView();
    }

    private void bindTranslations(HashMap<String, List<Bible>> data, List<Bible> translations) {
        // Group order follows the HashMap's key set, which has no fixed order.
        ExpandableListAdapter expandableListAdapter = new BibleExpandableAdapter(getContext(), new ArrayList<String>(data.keySet()), data, translations);
        listView.setAdapter(expandableListAdapter);
        // Returning true consumes group clicks, so tapping a header does not expand or collapse
        // it.
        listView.setOnGroupClickListener((expandableListView, view, i, j) -> true);
        listView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> onTranslationClicked(expandableListView, view, groupPosition, childPosition, id));
    }

    private boolean onTranslationClicked(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        if (listView == null) {
            return true;
        }
        // getChildAt covers only the rows currently laid out and returns null past them; the
        // instanceof check skips those nulls.
        for (int i = 0, count = listView.getCount(); i < count; i++) {
            View child = listView.getChildAt(i);
            if (child instanceof BibleItemView) {
                child.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
            }
        }
        // view is the tapped row, and the cast below requires child rows to be BibleItemView
        // instances.
        view.findViewById(R.id.radio).setVisibility(View.VISIBLE);
        BibleItemView clickedItem = (BibleItemView) view;
        showTranslationDialog(clickedItem.getName(), clickedItem.getState(), clickedItem.getBible());
        return true;
    }

    private void showTranslationDialog(String name, int state, Bible bible) {
        MaterialDialog infoPopup;

        // State 0 asks whether to select, state 1 offers three buttons, and any other value asks
        // whether to download; for example, state 2 leads to downloadTranslation.
        if (state == 0) {
            infoPopup = dialogs.createPositiveNeutralDialog(
                    getContext().getString(R.string.translation_title),
                    String.format(getContext().getString(R.string.translation_select_question), name),
                    getContext().getString(R.string.yes),
                    getContext().getString(R.string.cancel),
                    () -> selectTranslation(bible)
            );
        } else if (state == 1) {
            // One callback ends in deleteTranslation, which calls the syncer's downloadBible; the
            // other ends in highlightTranslation.
            infoPopup = dialogs.createThreeButtonDialog(
                    getContext().getString(R.string.translation_title),
                    String.format(getContext().getString(R.string.translation_installed_question), name),
                    getContext().getString(R.string.translation_update),
                    getContext().getString(R.string.cancel),
                    getContext().getString(R.string.translation_select),
                    () -> confirmDelete(bible),
                    () -> confirmSelect(bible));
        } else {
            infoPopup = dialogs.createPositiveNeutralDialog(
                    getContext().getString(R.string.translation_download_title),
                    String.format(getContext().getString(R.string.translation_download_question), name),
                    getContext().getString(R.string.yes),
                    getContext().getString(R.string.cancel),
                    () -> confirmDownload(bible)
            );
        }
        infoPopup.show();
    }

    private void confirmDownload(Bible bible) {
        downloadTranslation(bible);
    }

    private void selectTranslation(Bible bible) {
        highlightTranslation(bible.getTranslation());
    }

    private void confirmDelete(Bible bible) {
        deleteTranslation(bible);
    }

    private void confirmSelect(Bible bible) {
        highlightTranslation(bible.getTranslation());
    }

    /**
     * Shared by both syncer calls below. On completion it dismisses the progress dialog shown by
     * downloadTranslation or deleteTranslation, then asks the syncer to download translations
     * again.
     */
    ReloadCallback reloadCallback = new ReloadCallback() {

        @Override
        public void onComplete() {
            loader.dismissDialogOnUiThread();
            translationViewModel.downloadTranslations();
        }
    };

    public void downloadTranslation(Bible bible) {
        loader.showProgressDialog();
        translationViewModel.loadBibleAndIntroductions(bible, reloadCallback);
    }

    public void deleteTranslation(Bible bible) {
        loader.showProgressDialog();
        translationViewModel.downloadBible(bible, reloadCallback);
    }

    public void highlightTranslation(int translationNumber) {
        // Saves the choice under "translation_id" before the rows are updated, so the preference
        // is stored even when no matching row is on screen.
        translationHelper.putInt("translation_id", translationNumber);
        for (int i = 0, count = listView.getCount(); i < count; i++) {
            View child = listView.getChildAt(i);
            if (child instanceof BibleItemView) {
                // Only the row whose translation number equals the argument shows its radio, and
                // every other laid-out row hides it; for example, selecting 5 clears a radio left
                // on 3.
                if (((BibleItemView) child).getTranslationNumber() == translationNumber) {
                    child.findViewById(R.id.radio).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.radio).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.analytics_screen_name_key), "translation_fragment");
        analytics.logEvent("translation_fragment", bundle);
    }

    @Override
    public void onPause() {
        // Back navigation is enabled only while this screen is resumed, and the host activity must
        // be a DrawerActivity.
        super.onPause();
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DrawerActivity) getActivity()).setBackNavigationEnabled(true);
    }
}
