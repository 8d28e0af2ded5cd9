package app.biblia.db;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;

import Y0.e_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method catches SQLException and only prints it, so callers cannot tell a failure from an
 * empty result.
 */
public abstract class FavouriteVersesDao extends BaseDao {

    @Override
    protected e_2 getDao() throws SQLException {
        return this.database.getHelper().e(FavouriteVerses.class);
    }

    public void insertVerses(FavouriteVerses fv) {
        try {
            getDao().Z(fv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds a stored range lying within the given verses, in the same chapter and book.
     */
    public FavouriteVerses findVerses(FavouriteVerses fv) {
        try {
            return (FavouriteVerses)
                    this.getDao().h()
                            .k()
                            .k("verseFrom", fv.getVerseFrom())
                            .c()
                            .j("verseTo", fv.getVerseTo())
                            .c()
                            .h("chapterNumber", fv.getChapterNumber())
                            .c()
                            .h("bookShortTitle", fv.getBookShortTitle())
                            .t();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null means either no match or a failed query.
        return null;
    }

    public void updateVerses(FavouriteVerses verses) {
        try {
            getDao().c0(verses);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVerses(FavouriteVerses verses) {
        try {
            getDao().b0(verses);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeVerses(FavouriteVerses fv) {
        try {
            getDao().k(fv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure returns an empty list, the same as having no favourites.
     */
    public List findByChapter(Chapter chapter) {
        try {
            return this.getDao()
                    .h()
                    .k()
                    .h("chapter_id", chapter.getId())
                    .s();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
