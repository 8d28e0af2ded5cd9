/*
 * Opens the saint of the day in two ways and checks what SaintReaderFragment shows. The first test
 * collects the home cards from both widget lists and takes the one keyed "patron priority". It
 * waits until the card's share listener is set, then calls the card's listeners directly to open
 * the screen and to share. The name, the page and the shared text are compared with the Saint held
 * by the view model. The second test stores Russian as the content language before opening the
 * screen from the drawer, and expects the error view in place of the content.
 */
package fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static fragments.ReadingFragmentTest.page;
import static fragments.ReadingFragmentTest.shown;
import static fragments.ReadingFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.startMain;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.models.local.WidgetData;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestSupport;

/**
 * The saint of the day from its home card after a first start, sharing it from the card, and
 * (from the drawer) a language the server has no saints in.
 */
@RunWith(RobolectricTestRunner.class)
public class SaintReaderFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void readsTheSaintOfTheDayFromItsHomeCardAndSharesIt() throws Exception {
        MainActivity_ main = startMain();
        ListFragment home = shown(main, "widget_fragment", ListFragment.class);
        // Waits until otherWidgets is filled; both lists are then joined, so the card is found in
        // either one.
        AppTestSupport.await(() -> home.widgetModel.otherWidgets.getValue() != null, 30000);
        List<WidgetData> cards = new ArrayList<>(home.widgetModel.priorityWidgets.getValue());
        cards.addAll(home.widgetModel.otherWidgets.getValue());
        // get throws NoSuchElementException if no card has this key.
        WidgetData card = cards.stream().filter(c -> "patron priority".equals(c.getPriorityKey())).findFirst().get();
        // The card's share button is set once the card has the saint of the day.
        AppTestSupport.await(() -> card.getOnButton2ClickListener() != null, 30000);

        // The card's click listener is called directly, with no view, and must open the saint
        // screen.
        card.getOnClickListener().onClick(null);
        SaintReaderFragment reader = shown(main, "day_patron_fragment", SaintReaderFragment.class);
        AppTestSupport.await(() -> reader.viewModel.saint.getValue() != null && page(reader.webView) != null, 30000);
        Saint saint = (Saint) reader.viewModel.saint.getValue();
        // The name goes in the text view and the saint's text in the page.
        assertEquals(saint.getName(), reader.contentTextView.getText().toString());
        assertTrue(page(reader.webView).contains(saint.getText()));
        // The toolbar shows the saint screen's title.
        assertEquals(main.getString(R.string.title_day_patron), title(main));

        card.getOnButton2ClickListener().onClick(null);
        // Sharing starts a chooser, and the shared text is in its wrapped EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the saint's text; more may follow.
        assertTrue(text.startsWith(saint.getText()));
    }

    @Test
    public void aLanguageWithoutSaintsShowsTheError() throws Exception {
        MainActivity_ main = startMain();
        // The server has no saints in Russian: it answers "not found".
        DefaultLanguagesService languages = DefaultLanguagesService.create(main, null);
        languages.loadContentLanguages();
        // The language index is stored before the screen opens, so the screen's first load is in
        // Russian.
        languages.setContentLanguageIndex(languages.getContentLanguageNames().indexOf("rosyjski"));
        SaintReaderFragment reader = openFromDrawer(main, R.id.nav_fragment_day_patron, "day_patron_fragment", SaintReaderFragment.class);
        // Boolean.TRUE.equals keeps polling while saintError is still null.
        AppTestSupport.await(() -> Boolean.TRUE.equals(reader.viewModel.saintError.getValue()), 30000);
        TextView error = main.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.saint_load_error), error.getText().toString());
        // The error view replaces the content, which is hidden with GONE.
        assertEquals(View.GONE, reader.contentLayout.getVisibility());
    }
}
