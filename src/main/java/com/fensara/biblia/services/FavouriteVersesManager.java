/*
 * Keeps a user's favourite verse ranges in a local repository and mirrors each change to the
 * server through userApi. A new range is merged with neighbouring ranges of the same chapter
 * before saving, and removing part of a stored range trims or splits it. Each local write happens
 * before its request is enqueued; a network failure or 5xx reply is stored as an ApiRequest in
 * requestStore, and other error replies are dropped. initApi must run after apiService is set, and
 * the chapter field must be set before ranges are created or split.
 */
package com.fensara.biblia.services;

import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.SettingsDao;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.local.Verse;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FavouriteVersesManager {

    FavouriteVersesRepository versesStore;

    SettingsDao requestStore;

    ApiService apiService;

    @Setter
    @Getter
    Chapter chapter;

    ApiService.UserApi userApi;

    public void initApi() {
        userApi = apiService.userApi();
    }

    /**
     * Saves locally, fills in the book number from the range's chapter, then sends PATCH for a
     * range marked as uploaded and POST otherwise.
     */
    private void uploadVerses(FavouriteVerses verses) {
        versesStore.updateVerses(verses);
        Chapter chapter = verses.getChapter();
        if (chapter != null) {
            verses.setBookNumber(chapter.getBook().getNumber());
        }
        if (verses.isUploaded()) {
            userApi.patchFavouriteVerses(verses.getApiId(), verses).enqueue(
                    new FavouriteVersesCallback(ApiRequest.Method.PATCH, verses));
        } else {
            userApi.postFavouriteVerses(verses).enqueue(
                    new FavouriteVersesCallback(ApiRequest.Method.POST, verses));
        }
    }

    private FavouriteVerses mergeVerses(FavouriteVerses fa, FavouriteVerses fb) {
        // Widens fa to span both ranges, e.g. fa 6–8 with fb 3–5 gives 3–8.
        fa.setVerseFrom(fa.getVerseFrom() < fb.getVerseFrom() ? fa.getVerseFrom() : fb.getVerseFrom());
        fa.setVerseTo(fa.getVerseTo() > fb.getVerseTo() ? fa.getVerseTo() : fb.getVerseTo());
        fa.setNew();
        return fa;
    }

    private FavouriteVerses mergeWithExisting(FavouriteVerses verses) {
        // Checks every stored range of the same chapter; e.g. a new range 1–10 against a stored
        // 3–5 passes the first test (1 < 3 and 10 ≥ 2) and absorbs it.
        List<FavouriteVerses> verseList = versesStore.findByChapter(verses.getChapter());
        for (FavouriteVerses fa : verseList) {
            // Merges ranges that overlap or touch and stick out on one side, e.g. new 6–8 joins
            // stored 3–5 because 6 ≤ 5+1. A new range lying fully inside a stored one matches
            // neither test. The new range takes in the stored one, which is deleted.
            if (verses.getVerseFrom() < fa.getVerseFrom() && verses.getVerseTo() >= fa.getVerseFrom() - 1
                    || verses.getVerseTo() > fa.getVerseTo() && verses.getVerseFrom() <= fa.getVerseTo() + 1) {
                // The merge returns the same object, widened, so later stored ranges are tested
                // against the grown range; the absorbed range is removed both locally and on the
                // server.
                verses = mergeVerses(verses, fa);
                deleteVerses(fa);
            }
        }
        return verses;
    }

    /**
     * Cuts the middle out of dbVerses: stored 1–10 minus 4–6 leaves dbVerses as 1–3, patched in
     * place, plus a new range 7–10 that is uploaded separately. The new range takes its chapter
     * from the chapter field, not from dbVerses.
     */
    private void splitVerses(FavouriteVerses verses, FavouriteVerses dbVerses) {
        FavouriteVerses rest = new FavouriteVerses(getChapter(),
                getChapter().getBook().getShortTitle(),
                getChapter().getNumber(),
                (verses.getVerseTo() + 1),
                dbVerses.getVerseTo(), true);
        dbVerses.setVerseTo(verses.getVerseFrom() - 1);
        dbVerses.setNew();
        updateVerses(dbVerses);
        uploadVerses(rest);
    }

    public void saveVerses(FavouriteVerses verses) {
        verses = mergeWithExisting(verses);
        uploadVerses(verses);
    }

    /**
     * Returns the smallest and largest Verse index, ignoring gaps, so indices 3 and 7 give {3, 7}.
     * An empty list gives {Integer.MAX_VALUE, -1}.
     */
    public int[] getIndexRange(List verseIds) {
        int begin = Integer.MAX_VALUE;
        int end = -1;
        for (Verse verse : (List<Verse>) verseIds) {
            if (verse.getIndex() < begin) {
                begin = verse.getIndex();
            }
            if (verse.getIndex() > end) {
                end = verse.getIndex();
            }
        }
        return new int[]{begin, end};
    }

    /**
     * Needs the chapter field to be set; the range runs from the lowest to the highest selected
     * index.
     */
    public FavouriteVerses createFavouriteVerses(List verseIds) {
        int[] indexRange = getIndexRange(verseIds);
        return new FavouriteVerses(
                this.chapter, chapter.getBook().getShortTitle(), chapter.getNumber(),
                indexRange[0], indexRange[1], true);
    }

    /**
     * The local row is removed first, so it stays deleted even when the request fails. Only a
     * transport failure or a 5xx status queues a DELETE request holding the range's API id.
     */
    public void deleteVerses(final FavouriteVerses verses) {
        versesStore.deleteVerses(verses);
        userApi.deleteFavouriteVerses(verses.getApiId()).enqueue(new Callback() {
            private void saveRequest() {
                ApiRequest request = new ApiRequest(
                        ApiRequest.Endpoint.BIBLE_FAVS,
                        ApiRequest.Method.DELETE,
                        null,
                        new Serializable[]{verses.getApiId()});
                try {
                    requestStore.saveRequest(request);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                saveRequest();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() && (response.code() / 100) == 5) {
                    saveRequest();
                }
            }
        });
    }

    /**
     * Local only while the range has no API id; otherwise the change is sent as PATCH.
     */
    public void updateVerses(FavouriteVerses verses) {
        versesStore.updateExistingVerses(verses);
        Chapter chapter = verses.getChapter();
        if (chapter != null) {
            Book book = chapter.getBook();
            if (book != null) verses.setBookNumber(book.getNumber());
        }
        Integer apiId = verses.getApiId();
        if (apiId != null)
            userApi.patchFavouriteVerses(apiId, verses)
                    .enqueue(
                            new FavouriteVersesCallback(ApiRequest.Method.PATCH, verses)
                    );
    }

    public FavouriteVerses getStoredVerses(FavouriteVerses verses) {
        return versesStore.findVerses(verses);
    }

    /**
     * A database error is logged and an empty list is returned, so callers cannot tell a failure
     * from having no favourites.
     */
    public List getAllVerses() {
        try {
            return versesStore.findAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Removes range fa from stored range fb. Equal ranges delete fb; with fb 1–10, fa 1–4 leaves
     * 5–10, fa 7–10 leaves 1–6, and fa 4–6 splits fb in two. The trims assume fa lies within fb.
     */
    public void adjustVerses(FavouriteVerses fa, FavouriteVerses fb) {
        if (fa.getVerseFrom() == fb.getVerseFrom() && fa.getVerseTo() == fb.getVerseTo()) {
            deleteVerses(fb);
        } else if (fa.getVerseFrom() == fb.getVerseFrom()) {
            fb.setVerseFrom(fa.getVerseTo() + 1);
            updateVerses(fb);
        } else if (fa.getVerseTo() == fb.getVerseTo()) {
            fb.setVerseTo(fa.getVerseFrom() - 1);
            updateVerses(fb);
        } else {
            splitVerses(fa, fb);
        }
    }

    /**
     * Finishes an upload. Failures and 5xx replies are stored with the same method and range; a
     * successful POST copies the server's id into the range and saves it, so updateVerses will
     * later patch it.
     */
    private class FavouriteVersesCallback implements Callback {
        ApiRequest.Method method;
        FavouriteVerses verses;

        public FavouriteVersesCallback(ApiRequest.Method method, FavouriteVerses v) {
            this.method = method;
            verses = v;
        }

        private void saveRequest() {
            ApiRequest request = new ApiRequest(
                    ApiRequest.Endpoint.BIBLE_FAVS, method, verses, new Serializable[]{verses.getApiId()});
            try {
                requestStore.saveRequest(request);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
            saveRequest();
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (!response.isSuccessful() && (response.code() / 100) == 5) {
                saveRequest();
            } else if (response.isSuccessful()) {
                if (method == ApiRequest.Method.POST) {
                    verses.setApiId(((FavouriteVerses) response.body()).getApiId());
                    versesStore.updateVerses(verses);
                }
            }
        }
    }
}
