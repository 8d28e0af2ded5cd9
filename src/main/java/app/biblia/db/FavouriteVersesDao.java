/*
 * Stores favourite verse ranges through the FavouriteVerses DAO. Every method catches SQLException
 * and only prints it, so callers never see a failure: writes then do nothing, findVerses returns
 * null and findByChapter returns an empty list.
 */
package app.biblia.db;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.FavouriteVerses;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class FavouriteVersesDao extends BaseDao {

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return this.database.getHelper().getDao(FavouriteVerses.class);
    }

    public void insertVerses(FavouriteVerses fv) {
        try {
            getDao().create(fv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds a stored range covering the given one in the same chapter number and book short title:
     * stored verseFrom at or before fv's start and verseTo at or after its end, so stored 3–10
     * matches 5–7 but not 2–7.
     */
    public FavouriteVerses findVerses(FavouriteVerses fv) {
        try {
            return (FavouriteVerses)
                    this.getDao().queryBuilder()
                            .where()
                            .le("verseFrom", fv.getVerseFrom())
                            .and()
                            .ge("verseTo", fv.getVerseTo())
                            .and()
                            .eq("chapterNumber", fv.getChapterNumber())
                            .and()
                            .eq("bookShortTitle", fv.getBookShortTitle())
                            .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ORMLite's createOrUpdate inserts when no row has this object's id yet and updates otherwise;
     * updateExistingVerses only updates.
     */
    public void updateVerses(FavouriteVerses verses) {
        try {
            getDao().createOrUpdate(verses);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVerses(FavouriteVerses verses) {
        try {
            getDao().delete(verses);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateExistingVerses(FavouriteVerses fv) {
        try {
            getDao().update(fv);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on chapter_id; chapter must not be null, since only SQLException is caught.
     */
    public List findByChapter(Chapter chapter) {
        try {
            return this.getDao()
                    .queryBuilder()
                    .where()
                    .eq("chapter_id", chapter.getId())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
