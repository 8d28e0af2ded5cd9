/*
 * Builds a plain-text message from either a saint's text or a run of verses, appends the app-link
 * string resource, and hands the text to the Android share chooser. Both public methods end in
 * sendText. The context field must be set before either method is called, because resources are
 * read and the activity is started through it.
 */
package com.fensara.biblia.services;

import android.content.Context;
import android.content.Intent;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.models.local.Verse;

import java.util.List;

public abstract class BaseShareService {
    // Injects
    Context context;

    /**
     * A null saint is ignored, so no chooser opens.
     */
    public void shareSaint(final Saint saint) {
        if (saint == null) {
            return;
        }

        String content = saint.getText() + " \n\n" + context.getString(R.string.share_app_url_part);

        sendText(content);
    }

    public void shareVerses(final List<Verse> verses, final Chapter chapter) {
        StringBuilder contentBuilder = new StringBuilder();
        int versesSize;

        // Zapisujemy skrót księgi, numer rozdziału i zakres wersetów
        contentBuilder.append(chapter.getBook().getShortTitle()).append(" ").append(chapter.getNumber()).append(", ");
        // Example: verses with ids 3, 4 and 5 in chapter 2 of a book with short title "Mt" give
        // the header "Mt 2, 3-5 -". A single verse gives "Mt 2, 3 -", and an empty list gives "Mt
        // 2,  -". The range comes from the first and last elements in list order, not from the
        // smallest and largest ids.
        versesSize = verses.size();
        if (versesSize > 0) {
            contentBuilder.append(verses.get(0).getId());
        }
        if (versesSize > 1) {
            contentBuilder.append("-");
            contentBuilder.append(verses.get(versesSize - 1).getId());
        }
        contentBuilder.append(" -");
        // Verse contents are joined with no separator between them.
        for (Verse verse : verses) {
            contentBuilder.append(verse.getContent());
        }
        contentBuilder.append(" \n\n").append(context.getString(R.string.share_app_url_part));

        sendText(contentBuilder.toString());
    }

    /**
     * Uruchamiamy okno udostępnienia
     *
     * @param text Treść udostępnienia
     */
    private void sendText(String text) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes Android show a picker titled with share_content instead of going
        // straight to a default app.
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_content)));
    }
}
