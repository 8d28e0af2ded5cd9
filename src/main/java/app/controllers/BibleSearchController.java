/*
 * Builds a book-search controller whose book, chapter and introduction stores all come from one
 * context and extra object. The activity is set only when that context is an AppCompatActivity;
 * otherwise a warning is logged and the activity stays null.
 */
package app.controllers;

import app.biblia.db.BookRepository;
import app.biblia.db.ChapterRepository;
import app.biblia.db.IntroductionRepository;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public final class BibleSearchController extends BookSearchController {
    private Context context;
    private Object source;

    /**
     * Private, so create is the only way to get an instance, and initServices runs here, so every
     * store is set before create returns.
     */
    private BibleSearchController(Context context, Object extra) {
        this.context = context;
        source = extra;
        initServices();
    }

    public static BibleSearchController create(Context context, Object extra) {
        return new BibleSearchController(context, extra);
    }

    private void initServices() {
        bookDao = BookRepository.create(context, source);
        chapterDao = ChapterRepository.create(context, source);
        verseDao = IntroductionRepository.create(context, source);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        } else {
            Log.w("BibleController_", "Due to Context class " + context.getClass().getSimpleName()
                    + ", the @RootContext AppCompatActivity won't be populated");
        }
    }
}
