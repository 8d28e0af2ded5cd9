/*
 * Opens the extras list through the drawer and checks its three entries. Activities registered in
 * Robolectric's package manager give the test a PDF viewer and a store. Clicking the PDF entry
 * must copy the file into the app's files directory and start a view intent on a content URI from
 * the app's provider, with read permission granted. Clicking the app entry, whose app is not
 * installed, must start its store page.
 */
package fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.shown;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.fensara.biblia.R;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExtrasListFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Starts the app for the first time and opens the extras from the drawer. */
    static BackupFragment openExtras(MainActivity_ activity) throws Exception {
        // The adapter is set only after the list has loaded, so the wait allows up to 20000 ms.
        ReadingFragmentTest.openFromDrawer(activity, R.id.nav_extras, "extras_fragment", BackupFragment.class);
        BackupFragment extras = shown(activity, BackupFragment.class);
        AppTestSupport.await(() -> extras.listView.getAdapter() != null, 20000);
        return extras;
    }

    private static void install(ShadowPackageManager packages, String name, IntentFilter filter) {
        // Registers the activity com.example.<name>.Main in package com.example.<name>;
        // addActivityIfNotPresent keeps repeat calls from adding it twice.
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void listsExtrasDownloadsAndOpensAPdfAndOpensAnAppsStorePage() throws Exception {
        MainActivity_ activity = AppTestSupport.startMain();
        BackupFragment extras = openExtras(activity);
        assertEquals(3, extras.listView.getCount());
        assertEquals("Przewodnik po modlitwie (PDF)", extras.adapter.getItem(2).getText());

        // The viewer and the store are registered before the clicks, so the intents they start
        // have an activity to resolve to.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        install(packages, "reader", pdf);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install(packages, "store", market);

        click(extras.listView, 2);
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The copy is named after the entry's text plus ".pdf", under Biblia in the files
        // directory, and must match the source file byte for byte.
        File file = new File(activity.getFilesDir(), "Biblia/Przewodnik po modlitwie (PDF).pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/przewodnik.pdf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The URI belongs to the app's provider, and the read grant flag must be set for the
        // viewer. Opening the URI through the resolver must give the same length as the copy.
        assertEquals("com.fensara.biblia.utils.ExtrasProvider", open.getData().getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(file.length(), activity.getContentResolver().openFileDescriptor(open.getData(), "r").getStatSize());

        // The app extra is not installed, so its store page opens.
        click(extras.listView, 1);
        assertEquals("market://details?id=com.example.rosary", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
