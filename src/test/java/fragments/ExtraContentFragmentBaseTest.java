/*
 * Opens the first extra from the extras list and checks that its HTML page and title are shown.
 * With a parental PIN of 1234 set, the test calls the web view's client directly. An ordinary link
 * is left for the web view to load, but a YouTube link is held back behind a PIN dialog. Entering
 * the four digits and confirming loads the video, and that leave covers one load only.
 */
package fragments;

import static fragments.ExtrasListFragmentTest.openExtras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.shown;

import android.app.Dialog;
import android.webkit.WebViewClient;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ParentalControlService;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExtraContentFragmentBaseTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void readsAnHtmlExtraAndAsksForThePinBeforeAVideo() throws Exception {
        MainActivity_ activity = AppTestSupport.startMain();
        BackupFragment extras = openExtras(activity);
        click(extras.listView, 0);
        ExtraContentFragmentBase extra = shown(activity, ExtraContentFragmentBase.class);
        assertEquals("Jak czytać Biblię", ReadingFragmentTest.title(activity));
        assertTrue(shadowOf(extra.webView).getLastLoadDataWithBaseURL().data.contains("Zacznij od krótkiego fragmentu"));

        ParentalControlService.create(activity, null).setPin(true, "1234");
        WebViewClient client = shadowOf(extra.webView).getWebViewClient();
        // A false return lets the web view load the link itself; a true return means the fragment
        // kept the link.
        assertFalse(client.shouldOverrideUrlLoading(extra.webView, "https://example.com/page"));
        String video = "https://www.youtube.com/watch?v=abc";
        assertTrue(client.shouldOverrideUrlLoading(extra.webView, video));
        Dialog pin = ShadowDialog.getLatestDialog();
        assertTrue(pin.isShowing());
        // The four presses must give the PIN set above before the positive button confirms it.
        for (int button : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            pin.findViewById(button).performClick();
        }
        com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(
                (com.afollestad.materialdialogs.MaterialDialog) pin, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        // After a correct PIN the fragment loads the held-back URL itself.
        assertEquals(video, shadowOf(extra.webView).getLastLoadedUrl());
        // The allowed video loads once; the next tap asks again.
        assertFalse(client.shouldOverrideUrlLoading(extra.webView, video));
        assertTrue(client.shouldOverrideUrlLoading(extra.webView, video));
    }
}
