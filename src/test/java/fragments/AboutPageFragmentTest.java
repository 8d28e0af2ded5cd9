/*
 * Opens the about and support pages through ReadingFragmentTest's drawer helper and waits until
 * each web view's page contains a known heading. On the about page it calls the licences bridge
 * object by reflection and expects the licences activity to start. The support page must have no
 * such bridge. It then stops the server and opens both pages again, so each must still show its
 * heading without the server. The finally block restarts the server so later tests still have it.
 */
package fragments;

import static fragments.ReadingFragmentTest.openFromDrawer;
import static fragments.ReadingFragmentTest.page;
import static fragments.ReadingFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.startMain;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import testing.AppTestSupport;

/**
 * The about and support pages from the drawer after a first start, the licences link, and the
 * stored copy of a page shown while the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPageFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    static AboutPageFragment open(MainActivity_ main, int item, String tag, String text) throws Exception {
        AboutPageFragment page = openFromDrawer(main, item, tag, AboutPageFragment.class);
        // Checks webView for null before reading its page, and waits up to 30000 ms for the
        // heading text.
        AppTestSupport.await(() -> page.webView != null && page(page.webView) != null && page(page.webView).contains(text), 30000);
        return page;
    }

    @Test
    public void showsTheAboutAndSupportPagesAndKeepsThemForOffline() throws Exception {
        MainActivity_ main = startMain();
        AboutPageFragment about = open(main, R.id.nav_fragment_info, "info_fragment", "O aplikacji");
        assertEquals(main.getString(R.string.about_title), title(main));
        // The about page ends with the licences link, which the page's script passes to the
        // "htmlLink" bridge.
        assertTrue(page(about.webView).contains("htmlLink.performClick()"));
        Object link = shadowOf(about.webView).getJavascriptInterface("htmlLink");
        Method performClick = link.getClass().getMethod("performClick");
        // getMethod finds only public methods, but calling one declared in a class that is not
        // public still fails without setAccessible.
        performClick.setAccessible(true);
        performClick.invoke(link);
        assertEquals(OssLicensesMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AboutPageFragment support = open(main, R.id.nav_fragment_support, "support_fragment", "Wesprzyj nas");
        assertEquals(main.getString(R.string.support_title), title(main));
        assertFalse(page(support.webView).contains("htmlLink"));

        // Both opens below must still find their headings while the server is down.
        server.stop();
        try {
            open(main, R.id.nav_fragment_info, "info_fragment", "O aplikacji");
            open(main, R.id.nav_fragment_support, "support_fragment", "Wesprzyj nas");
        } finally {
            server.start();
        }
    }
}
