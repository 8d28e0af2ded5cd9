/*
 * Keeps reading-plan data in step with the server and exposes it through two observables.
 * refreshPlans fetches all plans, replaces the stored set on success, then fetches the user's plan
 * progress. progressStatus is filled from the stored plans whether or not the progress call
 * succeeded, so a failed fetch still shows local data. The label and percent methods compute
 * per-cycle progress from stored counts, and savePlan publishes a plan's cycles to planStatus.
 * Fields are package-private and not assigned here, and the methods read them without null checks.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import app.biblia.db.ReadingPlanCycleDaoBase;
import app.biblia.db.ReadingPlanDaoBase;
import app.biblia.db.ReadingPlanSnippetDaoBase;
import app.biblia.db.ReadingPlansProgressItemDaoBase;
import app.observable.ObservableValue;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.PrefsStore;

import java.sql.SQLException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ReadingPlansController {
    private final String tag = ReadingsControllerBase.class.getSimpleName();

    public ObservableValue planStatus = new ObservableValue();
    public ObservableValue progressStatus = new ObservableValue();

    ApiService api;

    ReadingPlanDaoBase readingDao;

    PrefsStore prayerDao;

    ReadingPlansProgressItemDaoBase cycleStats;

    ReadingPlanCycleDaoBase cycleDao;

    ReadingPlanSnippetDaoBase testamentStats;

    Context context;

    private void syncPlans(){

        api.readingPlansApi().getReadingPlans()
                .enqueue(new Callback<List<ReadingPlan>>() {
                    @Override
                    public void onResponse(Call<List<ReadingPlan>> call, Response<List<ReadingPlan>> response) {
                        try {
                            // Plans are replaced only on a successful response, and progress is
                            // fetched only after that. A non-successful response ends the chain
                            // without touching progressStatus. An exception while saving is logged
                            // and also skips the progress fetch.
                            if(response.isSuccessful()) {
                                readingDao.deleteAll();
                                readingDao.saveReadingPlans(response.body());
                                updateProgress();
                            }
                        } catch (Exception e) {
                            Log.d(tag, "updatePlanReadings error: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                    // A network failure still goes on to the progress request, so the stored plans
                    // are shown.
                    @Override
                    public void onFailure(Call<List<ReadingPlan>> call, Throwable t) {
                        Log.d(tag, "updatePlanReadings failed");
                        updateProgress();
                    }
                });
    }

    private void updateProgress() {
        api.userApi().getPlanProgress()
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if(response.isSuccessful()) {
                                cycleStats.deleteAll();
                                cycleStats.saveProgressItems((List) response.body());
                            }

                            // The explicit notify covers the case where setValue returns false, so
                            // observers are refreshed even then.
                            if(! progressStatus.setValue(readingDao.findAll())) {
                                progressStatus.notifyListeners();
                            }
                        } catch (Exception e) {
                            Log.d(tag, "updateUserPlanReadingsProgress error: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d(tag, "updateUserPlanReadingsProgress failed");
                        try {
                            if(! progressStatus.setValue(readingDao.findAll())) {
                                progressStatus.notifyListeners();
                            }
                        } catch (Exception e) {
                            Log.d(tag, "updateUserPlanReadingsProgress error: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    public String getNewTestamentLabel(ReadingPlanCycle cycle) {
        // Testament 1 is paired with the cycle's new testament here, and 0 with the old one below.
        // A zero count gives the not-started text; otherwise the progress string gets done and
        // total, e.g. 3 and 27.
        long progress = cycleStats.countByCycleAndTestament( cycle, 1 );
        if (progress == 0) {
            return context.getString(R.string.not_started);
        } else {
            long total = testamentStats.countByTestament( cycle.getNewTestament() );
            return context.getString(R.string.progress, progress, total);
        }
    }

    public String getOldTestamentLabel(ReadingPlanCycle cycle) {
        long progress = cycleStats.countByCycleAndTestament( cycle, 0 );
        if (progress == 0) {
            return context.getString(R.string.not_started);
        } else {
            long total = testamentStats.countByTestament( cycle.getOldTestament() );
            return context.getString(R.string.progress, progress, total);
        }
    }

    public int getPercentComplete(ReadingPlanCycle cycle) {
        // The float cast avoids integer division: 5 completed of 20 gives 0.25 * 100 = 25, and 1
        // of 3 gives 33.3, truncated to 33. If both counts are 0, 0 / 0f is NaN, which the int
        // cast turns into 0.
        return (int)((cycleStats.countCompletedByCycle(cycle) / (float)testamentStats.countByCycle(cycle)) * 100);
    }

    public void refreshPlans(){
        syncPlans();
    }

    public void savePlan(ReadingPlan selectedPlan){
        try {
            // Loads the plan's cycles and publishes them; on SQLException planStatus keeps its
            // previous value.
            planStatus.setValue(cycleDao.findCycles(selectedPlan));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
