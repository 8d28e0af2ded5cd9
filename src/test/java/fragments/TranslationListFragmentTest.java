/*
 * Drives the translations screen through its UI. Each test starts the app, opens Genesis 1:1 and
 * taps the chapter's translation icon, which pushes a TranslationListFragment. It waits for the
 * list to fill, taps a translation row and then the positive button of the dialog the tap opened.
 * tapTranslation must run before positive, because positive clicks whatever dialog was shown last.
 * The result is read back from translationHelper's "translation_id" and from the chapter page
 * after going back. The static helpers idle, current, page and menuItem come from
 * ChapterFragmentTest.
 */
package fragments;

import static fragments.ChapterFragmentTest.current;
import static fragments.ChapterFragmentTest.idle;
import static fragments.ChapterFragmentTest.menuItem;
import static fragments.ChapterFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.views.activities.MainActivity_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;

import app.biblia.db.BibleDao;
import app.biblia.db.BibleRepository;
import app.biblia.db.ChapterDao;
import app.biblia.db.ChapterRepository;
import testing.AppTestSupport;

/**
 * The translations screen opened from a chapter: another translation downloads and the chapter
 * shows it, an outdated copy is updated, and choosing the first one again brings its text back.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationListFragmentTest {

    /**
     * One server serves every test of the class. It supplies translations 18, 19 and 25, which the
     * list shows in two groups.
     */
    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void anotherTranslationDownloadsAndTheChapterShowsIt() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        main.openVerse(1, 1, 1);
        idle();
        // current returns the fragment on top, and the cast fails with ClassCastException if
        // another screen is showing.
        ChapterFragment chapter = (ChapterFragment) current(main);
        assertTrue(page(chapter).contains("Na początku stworzył Bóg"));

        chapter.optionsBar.getTranslationImageView().performClick();
        idle();
        TranslationListFragment translations = (TranslationListFragment) current(main);
        // The list fills asynchronously. Waiting until both groups are present keeps
        // tapTranslation from scanning an empty or partial adapter.
        AppTestSupport.await(() -> translations.listView.getExpandableListAdapter() != null
                && translations.listView.getExpandableListAdapter().getGroupCount() == 2, 10000);

        // The Russian translation is not downloaded yet: its dialog offers the download.
        tapTranslation(translations, 25);
        positive();
        // Waits up to 20 seconds for two things: the stored id to become 25 and the latest dialog
        // to close. The back press below relies on both.
        AppTestSupport.await(() -> translations.translationHelper.getInt("translation_id", 0) == 25
                && !ShadowDialog.getLatestDialog().isShowing(), 20000);

        // Going back shows the same ChapterFragment instance, and its page must now carry
        // translation 25's text.
        main.onBackPressed();
        idle();
        assertTrue(page(chapter).contains("В начале сотворил Бог небо и землю"));

        // A copy older than the server's is offered an update, which brings the server's text.
        BibleDao bibles = BibleRepository.create(main, null);
        Bible russian = bibles.findById(25);
        // Date(0) is the epoch, so this copy is older than any update date the server reports, and
        // the next tap on 25 offers an update instead of reading.
        russian.setUpdateDate(new Date(0));
        bibles.updateBible(russian);
        ChapterDao chapters = ChapterRepository.create(main, null);
        Chapter genesis = chapters.findByBookAndNumber(1, 1);
        // The stored chapter is overwritten, so the later check passes only if the update replaced
        // it with the server's text.
        genesis.setContent("<b>1</b> outdated");
        chapters.updateAll(Collections.singletonList(genesis));
        chapter.optionsBar.getTranslationImageView().performClick();
        idle();
        // The translations screen is opened again after the database writes, and the new fragment
        // instance is used from here on.
        TranslationListFragment again = (TranslationListFragment) current(main);
        AppTestSupport.await(() -> again.listView.getExpandableListAdapter() != null
                && again.listView.getExpandableListAdapter().getGroupCount() == 2, 10000);
        tapTranslation(again, 25);
        positive();
        AppTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        // Reads the chapter from the DAO rather than the page, so it checks what the update
        // stored.
        assertTrue(chapters.findByBookAndNumber(1, 1).getContent().contains("В начале сотворил Бог"));

        // The Polish one is on the device and current: its dialog offers to read it.
        AppTestSupport.await(() -> again.listView.getExpandableListAdapter().getGroupCount() == 2, 10000);
        tapTranslation(again, 19);
        positive();
        // There is no await here: the id must already be stored by the time the idle inside
        // positive returns.
        assertEquals(19, again.translationHelper.getInt("translation_id", 0));
        main.onBackPressed();
        idle();
        assertTrue(page(chapter).contains("Na początku stworzył Bóg"));
    }

    /** With translation 18 chosen, the home card's random verse opens in its chapter of that translation. */
    @Test
    public void randomVerseCardOpensTheDrawnVerse() throws Exception {
        MainActivity_ main = AppTestSupport.startMain();
        main.openVerse(1, 1, 1);
        idle();
        ((ChapterFragment) current(main)).optionsBar.getTranslationImageView().performClick();
        idle();
        TranslationListFragment translations = (TranslationListFragment) current(main);
        AppTestSupport.await(() -> translations.listView.getExpandableListAdapter() != null
                && translations.listView.getExpandableListAdapter().getGroupCount() == 2, 10000);
        tapTranslation(translations, 18);
        positive();
        AppTestSupport.await(() -> translations.translationHelper.getInt("translation_id", 0) == 18
                && !ShadowDialog.getLatestDialog().isShowing(), 20000);

        // Calls the drawer's handler directly to switch to the home screen, without opening the
        // drawer.
        main.onNavigationItemSelected(menuItem(main, R.id.nav_fragment_home));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found card out.
        View[] card = new View[1];
        AppTestSupport.await(() -> {
            RecyclerView cards = main.findViewById(R.id.list);
            // Each card is scrolled into view first, because the layout manager returns views only
            // for laid-out positions. While cards is still null the loop is skipped and await
            // retries.
            for (int i = 0; cards != null && i < cards.getAdapter().getItemCount(); i++) {
                cards.scrollToPosition(i);
                idle();
                card[0] = cards.getLayoutManager().findViewByPosition(i);
                // A card matches only when its title is the random-verse string and its loading
                // view is not visible, so the click comes after the verse has been drawn.
                if (card[0] != null && main.getString(R.string.random_bible_verse).equals(((TextView) card[0].findViewById(R.id.title_text)).getText().toString())
                        && card[0].findViewById(R.id.loading_view).getVisibility() != View.VISIBLE) return true;
            }
            return false;
        }, 20000);
        card[0].performClick();
        idle();
        // Fetched by tag so the chapter opened by the card is the one checked.
        ChapterFragment chapter = (ChapterFragment) main.getSupportFragmentManager().findFragmentByTag("chapter_fragment");
        assertEquals(18, chapter.chapter.getBook().getTranslation().getTranslation());
        String drawn = ((TextView) card[0].findViewById(R.id.random_title_text)).getText().toString();
        // The card text must start with the chapter's short title, a space, the chapter number and
        // a comma. For short title T and chapter 3 that is "T 3,". The card text is passed as the
        // failure message.
        assertTrue(drawn, drawn.startsWith(chapter.chapter.getBook().getShortTitle() + " " + chapter.chapter.getNumber() + ","));
    }

    /** Taps the row of the translation with the given number, as the list shows it. */
    private static void tapTranslation(TranslationListFragment translations, int number) {
        ExpandableListView list = translations.listView;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                // Rows are matched by Bible.getTranslation() rather than by position, which
                // assumes every child in the adapter is a Bible.
                if (((Bible) adapter.getChild(group, child)).getTranslation() != number) continue;
                // performItemClick takes a flat position, which counts group headers and the
                // children of expanded groups, so the packed child position is converted first.
                int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
                // A fresh child view is built through the adapter, so the click works even when
                // the row is not on screen.
                View row = adapter.getChildView(group, child, false, null, list);
                list.performItemClick(row, position, child);
                idle();
                return;
            }
        }
        // Reached only when no child in any group carries the number.
        throw new AssertionError("no translation " + number);
    }

    private static void positive() {
        // The latest dialog is cast to MaterialDialog, so any other dialog type throws. idle then
        // runs the work the click posts.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        idle();
    }
}
