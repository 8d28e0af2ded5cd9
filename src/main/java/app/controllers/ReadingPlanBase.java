/*
 * Keeps the state of one reading-plan cycle and testament. loadPlan builds the snippet list with
 * week headers and loads stored progress, which markSnippetComplete, unmarkSnippet and
 * countCompletedSnippets then read and change. Progress changes go to the local list and store
 * first and then to the server, and a failed call is saved to an offline queue. openChapter and
 * selectSnippet publish results through ObservableValues, and playAudio streams the selected
 * snippet's audio through the TTS service. loadPlan has to run first, since the progress methods
 * dereference currentCycle and progressItems.
 */
package app.controllers;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.ChapterDao;
import app.biblia.db.ReadingPlanSnippetDaoBase;
import app.biblia.db.ReadingPlansProgressItemDaoBase;

import app.observable.ObservableValue;

import fragments.InjectedChapterFragment;

import app.util.NetworkUtils;

import android.content.Intent;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlanTestament;
import com.fensara.biblia.models.ReadingPlansProgressItem;
import com.fensara.biblia.models.local.ReadingPlanSnippetWrapper;
import com.fensara.biblia.models.local.TTSData;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.BookReferenceParser;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.TtsAndroidService_;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract public class ReadingPlanBase extends TtsDialogController {
    MainActivityBase activity;
    /**
     * Holds the header text set by loadPlan, and an empty string once openChapter has opened a
     * chapter.
     */
    public ObservableValue loadingState = new ObservableValue();
    /**
     * Receives the chapter fragment built by openChapter, for observers to show.
     */
    public ObservableValue openedChapter = new ObservableValue();
    ReadingPlanSnippetDaoBase planService;
    ChapterDao chapterDao;
    PrefsStore prefsStore;
    ReadingPlanCycle currentCycle;
    /**
     * 0 selects the Old Testament in loadPlan; any other value selects the New Testament.
     */
    int testament;
    ReadingPlanTestament currentTestament;

    /**
     * Progress of the loaded cycle and testament; contains and remove depend on
     * ReadingPlansProgressItem's equals.
     */
    public List progressItems;
    public ObservableValue selectedSnippet = new ObservableValue();
    ReadingPlansProgressItemDaoBase progressStore;
    ApiService apiService;
    ApiRequestDaoBase offlineQueue;
    private String lastAudioUrl;
    DialogHelper dialogService;
    BookReferenceParser chapterRepository;
    /**
     * Flat list of ReadingPlanSnippetWrapper: a week header before each week's snippets, in
     * loadPlan order.
     */
    public List wrappers;

    /*
        A word followed by a space and a number, ending in a comma, colon,
        hyphen or space.
    */
    private final String referencePattern = "([^\"\\n ]*?) ([0-9]+)[,:\\- ]";

    /*
        Splits leading digits from the rest of the text into 2 groups
    */
    private final String verseNumberPattern = "(\\d*)(.*)";

    /**
     * A snippet already in progressItems is ignored, with no store write and no request. The list
     * and store are updated before the POST, so a later failure does not undo them.
     */
    public void markSnippetComplete(ReadingPlanSnippet snippet) {
        ReadingPlansProgressItem progressItem = new ReadingPlansProgressItem();
        progressItem.setCycleId(currentCycle.getApiId());
        progressItem.setPlanId(currentCycle.getReadingPlan().getApiId());
        progressItem.setTestament(testament);
        progressItem.setSnippetId(snippet.getApiId());
        if (!progressItems.contains(progressItem)) {
            progressItems.add(progressItem);
            progressStore.savePlanProgressItem(progressItem);
            Call call = apiService.userApi().postPlanProgress(progressItem);
            // Retrofit passes any HTTP response, error codes included, to onResponse, so only
            // calls that fail to complete are queued.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    /*
                     Ignored
                    */
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Queue the request to be sent later
                    ApiRequest request = new ApiRequest(ApiRequest.Endpoint.PLANS,
                            ApiRequest.Method.POST, progressItem, null);
                    try {
                        offlineQueue.saveRequest(request);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Counts wrappers from the start up to the first snippet not yet completed, headers included,
     * so the result is a position in wrappers. Example: [H1, S1 done, S2 done, H2, S3 not done]
     * gives 4. Null or empty lists give 0.
     */
    public int countCompletedSnippets() {
        if (progressItems == null || progressItems.isEmpty() || wrappers == null ||
                wrappers.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (Object obj : wrappers) {
            ReadingPlanSnippetWrapper wrapper = (ReadingPlanSnippetWrapper) obj;
            if (!wrapper.isHeader()) {
                ReadingPlanSnippet snippet = wrapper.getSnippet();
                if (snippet == null) {
                    break;
                }
                ReadingPlansProgressItem pitem = new ReadingPlansProgressItem(snippet.getApiId());
                if (!progressItems.contains(pitem)) {
                    break;
                }
            }
            count++;
        }
        return count;
    }

    /**
     * An unparseable reference does nothing. Offline, a dialog with the sign-in strings is shown
     * instead.
     */
    public void openChapter(String ref) {
        if (NetworkUtils.isOnline(activity)) {
            Chapter chapter = chapterRepository.parseChapter(ref);
            if (chapter != null) {
                loadingState.setValue("");
                openedChapter.setValue(InjectedChapterFragment.newBuilder()
                        .chapter(chapter).openedFromLink(true).build());
            }
        } else {
            String title = activity.getString(R.string.sign_in_to_use_this_premium_feature);
            String message = activity.getString(R.string.select_sign_in_to_unlock_this_feature);
            dialogService.createTitledMessageDialog(title, message).show();
        }
    }

    /**
     * Example: snippets in weeks 1, 1, 2 give [H1, S, S, H2, S]; a week that comes back after a
     * different week gets a second header. A SQLException keeps whatever state was set before it
     * was thrown.
     */
    public void loadPlan(ReadingPlanCycle cycle, int testament) {
        try {
            this.currentCycle = cycle;
            this.testament = testament;
            currentTestament = (testament == 0 ? cycle.getOldTestament() : cycle.getNewTestament());
            String title = testament == 0 ? activity.getString(R.string.old_testament) :
                    activity.getString(R.string.new_testament);
            loadingState.setValue(activity.getString(R.string.cycle_template, cycle.getNumber()) +
                    " - " + title);
            List<ReadingPlanSnippet> snippets = planService.findByTestament(currentTestament);
            wrappers = new ArrayList();
            int currentWeek = -1;
            // A header entry starts each new week
            for (ReadingPlanSnippet snippet : snippets) {
                if (snippet.getWeek() != currentWeek) {
                    currentWeek = snippet.getWeek();
                    wrappers.add(new ReadingPlanSnippetWrapper(currentWeek));
                }
                wrappers.add(new ReadingPlanSnippetWrapper(snippet));
            }
            progressItems = progressStore.findProgressByCycle(cycle, testament);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void selectSnippet(ReadingPlanSnippet snippet) {
        this.selectedSnippet.setValue(snippet);
    }

    @Override
    protected DialogHelper getDialogBuilder() {
        return dialogService;
    }

    /**
     * The selected snippet's sygle, or an empty string when none is selected.
     */
    @Override
    protected String getDialogTitle() {
        return this.selectedSnippet.getValue() != null ? ((ReadingPlanSnippet) this.
                selectedSnippet.getValue()).getSygle() : "";
    }

    @Override
    protected MainActivityBase getHostActivity() {
        return activity;
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    /**
     * The key is built from the snippet id alone, and a snippet not in the list does nothing. A
     * failed DELETE is queued with the snippet id as its only parameter.
     */
    public void unmarkSnippet(ReadingPlanSnippet snippet) {
        ReadingPlansProgressItem progressItem = new ReadingPlansProgressItem(snippet.getApiId());

        if (progressItems.contains(progressItem)) {
            progressItems.remove(progressItem);
            progressStore.removeProgressItem(progressItem);
            Call call = apiService.userApi().deletePlanProgress(progressItem.getSnippetId());
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    /*
                     Ignored
                    */
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Queue the request to be sent later
                    ApiRequest request = new ApiRequest(ApiRequest.Endpoint.PLANS,
                            ApiRequest.Method.DELETE, null,
                            new Serializable[]{progressItem.getSnippetId()});
                    try {
                        offlineQueue.saveRequest(request);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Returns early when no snippet is selected, when it has no audio URL, or when the URL equals
     * lastAudioUrl.
     */
    public void playAudio() {
        if (selectedSnippet.getValue() == null ||
                ((ReadingPlanSnippet) selectedSnippet.getValue()).getAudiourl() == null ||
                (lastAudioUrl != null && lastAudioUrl.equals(((ReadingPlanSnippet) selectedSnippet
                        .getValue()).getAudiourl()))) {
            return;
        }

        ArrayList<String> streams = new ArrayList<>();
        streams.add(((ReadingPlanSnippet) selectedSnippet.getValue()).getAudiourl());

        TtsAndroidService_.TtsServiceIntentBuilder builder = TtsAndroidService_.intent(activity
        ).extra("TTSDATA", new TTSData(11, true, 0, 0, "",
        ((ReadingPlanSnippet) this.selectedSnippet.getValue()).getSygle()));

        builder.extra("streams", streams);
        // The service is stopped before start, so the new stream list replaces any reading already
        // in progress.
        activity.stopService(new Intent(activity, TtsAndroidService_.class));
        builder.start();
    }
}
