package fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static fragments.ReadingFragmentTest.page;
import static fragments.ReadingFragmentTest.startMain;
import static fragments.ReadingFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.services.DefaultLanguagesService;
import com.fensara.biblia.services.ShareService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import testing.AppTestSupport;

/**
 * The saint of the day from the drawer after a first start, sharing it, and a language the server
 * has no saints in.
 */
@RunWith(RobolectricTestRunner.class)
public class SaintReaderFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void readsTheSaintOfTheDayAndSharesIt() throws Exception {
        MainActivity_ main = startMain();
        SaintReaderFragment reader = openFromDrawer(main, R.id.nav_fragment_day_patron, "day_patron_fragment", SaintReaderFragment.class);
        AppTestSupport.await(() -> reader.viewModel.saint.getValue() != null && page(reader.webView) != null, 30000);
        Saint saint = (Saint) reader.viewModel.saint.getValue();
        assertEquals(saint.getName(), reader.contentTextView.getText().toString());
        assertTrue(page(reader.webView).contains(saint.getText()));
        assertEquals(main.getString(R.string.title_day_patron), title(main));

        ShareService.create(main, null).shareSaint(saint);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(saint.getText()));
    }

    @Test
    public void aLanguageWithoutSaintsShowsTheError() throws Exception {
        MainActivity_ main = startMain();
        // The server has no saints in Russian: it answers "not found".
        DefaultLanguagesService languages = DefaultLanguagesService.create(main, null);
        languages.loadContentLanguages();
        languages.setContentLanguageIndex(languages.getContentLanguageNames().indexOf("rosyjski"));
        SaintReaderFragment reader = openFromDrawer(main, R.id.nav_fragment_day_patron, "day_patron_fragment", SaintReaderFragment.class);
        AppTestSupport.await(() -> Boolean.TRUE.equals(reader.viewModel.saintError.getValue()), 30000);
        TextView error = main.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.saint_load_error), error.getText().toString());
        assertEquals(View.GONE, reader.contentLayout.getVisibility());
    }
}
