package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.local.Verse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.StubServer;
import testing.AppTestSupport;

/**
 * Highlighting verses and taking the highlight off again, signed in: the page's markers and the
 * server's follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerServiceTest {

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
    public void removedMarkersAreGoneLocallyAndOnTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SynchronizationServiceTest.signIn(app, "marker@example.com");
        Chapter chapter = SynchronizationServiceTest.storeChapter(app);
        List<Verse> verses = Arrays.asList(new Verse(1, "1", "In the beginning."), new Verse(2, "2", "And the earth."));
        MarkerService markers = DefaultMarkerService.create(app, null);
        markers.setChapter(chapter);
        ApiService.UserApi userApi = ContextApiService.fromContext(app).userApi();

        markers.addMarkers(verses);
        // Each marker keeps the server's id once its post is answered.
        AppTestSupport.await(() -> markers.getMarkers().stream().allMatch(marker -> marker.getApiId() != 0), 10000);
        assertEquals(2, userApi.getMarkers().execute().body().size());
        assertEquals(2, markers.getMarkers().size());

        markers.removeMarkers(verses);
        AppTestSupport.await(() -> userApi.getMarkers().execute().body().isEmpty(), 10000);
        assertEquals(0, markers.getMarkers().size());
    }
}
