/*
 * Signs in, stores a chapter and drives FavouriteVersesManager on it, waiting after each step
 * until both the local uploaded count and the server's list match. verses builds Verse objects for
 * a run of indices, uploaded counts the stored ranges marked uploaded, and ranges renders ranges
 * sorted by start as space-separated "from-to" pairs, the form every assertion compares.
 */
package com.fensara.biblia.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.local.Verse;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestSupport;

/**
 * Favourite verse ranges, signed in: a range that touches or overlaps a stored one joins it, and
 * taking verses out of the middle of a stored range splits it, here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteVersesManagerTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void rangesJoinAndSplitHereAndOnTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn("favourite-ranges@example.com", "secret12");
        Chapter chapter = SynchronizationServiceTest.storeChapter(app);
        FavouriteVersesManager favourites = FavouriteVersesManagerImpl.create(app, null);
        // The manager is bound to the stored chapter before any range is created.
        favourites.setChapter(chapter);
        // The user API reads the server's copy directly, apart from the manager's local store.
        ApiService.UserApi userApi = ContextApiService.fromContext(app).userApi();

        favourites.saveVerses(favourites.createFavouriteVerses(verses(0, 1)));
        // The first range counts once it is stored and marked uploaded.
        AppTestSupport.await(() -> uploaded(favourites) == 1, 10000);
        // Verses 2-3 touch the stored 0-1, so the two become one range 0-3.
        favourites.saveVerses(favourites.createFavouriteVerses(verses(2, 3)));
        AppTestSupport.await(() -> uploaded(favourites) == 1 && ranges(userApi.getFavouriteVerses().execute().body()).equals("0-3"), 10000);
        assertEquals("0-3", ranges(favourites.getAllVerses()));

        // Taking verses 1-2 out of 0-3 leaves 0-0 and 3-3.
        FavouriteVerses selected = favourites.createFavouriteVerses(verses(1, 2));
        // adjustVerses gets both the selection and the stored ranges that getStoredVerses finds
        // for it.
        favourites.adjustVerses(selected, favourites.getStoredVerses(selected));
        // Two uploaded ranges locally and the same two on the server mean the split reached both.
        AppTestSupport.await(() -> uploaded(favourites) == 2
                && ranges(userApi.getFavouriteVerses().execute().body()).equals("0-0 3-3"), 10000);
        assertEquals("0-0 3-3", ranges(favourites.getAllVerses()));
    }

    private static List<Verse> verses(int from, int to) {
        List<Verse> verses = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Index i carries the label i + 1, so verses(0, 1) gives indices 0 and 1 labelled "1"
            // and "2"; ranges compares indices, not labels.
            verses.add(new Verse(i, String.valueOf(i + 1), "verse " + (i + 1)));
        }
        return verses;
    }

    private static long uploaded(FavouriteVersesManager favourites) {
        // Counts only the stored ranges marked uploaded; getAllVerses' result is cast to a List to
        // stream it.
        return ((List<FavouriteVerses>) favourites.getAllVerses()).stream().filter(FavouriteVerses::isUploaded).count();
    }

    private static String ranges(List<FavouriteVerses> stored) {
        StringBuilder ranges = new StringBuilder();
        // Sorted by start, e.g. stored 3-3 and 0-0 give "0-0 3-3"; an empty list gives an empty
        // string.
        stored.stream().sorted((a, b) -> a.getVerseFrom() - b.getVerseFrom()).forEach(verses ->
                ranges.append(ranges.length() == 0 ? "" : " ").append(verses.getVerseFrom()).append('-').append(verses.getVerseTo()));
        return ranges.toString();
    }
}
