/*
 * Opens the main screen on the reading plans through an "open" extra and checks the plan spinner,
 * the cycle views filled for the chosen plan, and the readings list reached by tapping a
 * testament. openPlans and the text helper are package-visible because the readings test starts
 * from this same screen.
 */
package app.reading2;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.shown;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * The reading plans screen as the main screen's "open"=Plan extra opens it on a first start: the
 * plans, the cycles of the chosen plan with their testaments, and a testament's readings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerTypeFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Starts the main screen with the "open"=Plan extra and waits for the cycles of the first plan. */
    static PrayerTypeFragment openPlans() throws Exception {
        // The "Plan" value of the "open" extra makes the plans screen the first one shown.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity_.class).putExtra("open", "Plan");
        MainActivity_ main = AppTestSupport.startMain(intent);
        PrayerTypeFragment plans = shown(main, PrayerTypeFragment.class);
        // The cycles are filled after the plans load, so a nonempty cycle container marks the
        // screen as ready.
        AppTestSupport.await(() -> plans.cyclesView.getChildCount() > 0, 20000);
        return plans;
    }

    /**
     * Reads a TextView's text inside a row; the id must name a TextView within that view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlansAndTheCyclesOfTheChosenOneAndOpensATestament() throws Exception {
        PrayerTypeFragment plans = openPlans();
        // Two plans are offered, and the first is selected at start.
        assertEquals(2, plans.planSpinner.getCount());
        assertEquals("Biblia w rok (próbka)", ((ReadingPlan) plans.planSpinner.getItemAtPosition(0)).getName());
        LinearLayout cycles = plans.cyclesView;
        assertEquals(2, cycles.getChildCount());
        View firstCycle = cycles.getChildAt(0);
        assertEquals("Cycle 1", text(firstCycle, R.id.cycle_title));
        View oldTestament = firstCycle.findViewById(R.id.reading_cycle_first);
        assertEquals("Old Testament", text(oldTestament, R.id.testament_title));
        assertEquals("Stary Testament", text(oldTestament, R.id.description));
        // A plan with nothing read shows "Not started" for each testament.
        assertEquals("Not started", text(oldTestament, R.id.summary));

        plans.planSpinner.setSelection(1);
        // Choosing the second plan rebuilds the cycles, and that plan has only one.
        AppTestSupport.await(() -> cycles.getChildCount() == 1, 10000);

        FragmentActivity main = plans.getActivity();
        View newTestament = cycles.getChildAt(0).findViewById(R.id.reading_cycle_second);
        // Taps the inner container of the second testament, which is where the click handler sits.
        newTestament.findViewById(R.id.container).performClick();
        ReadingPlanCycleFragment readings = shown(main, ReadingPlanCycleFragment.class);
        // The readings screen's title joins the cycle and testament names with " - ".
        assertEquals("Cycle 1 - New Testament", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        // A row is built with a null convertView, so the check does not depend on what the list
        // has laid out so far; row 0 is the week heading.
        assertEquals("Week 1", ((TextView) readings.listView.getAdapter().getView(0, null, readings.listView)).getText().toString());
    }
}
