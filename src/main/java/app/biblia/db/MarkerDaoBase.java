/*
 * Stores Marker rows and finds them by chapter. The write methods catch and print SQLException and
 * return nothing, and the finders return an empty list on failure.
 */
package app.biblia.db;

import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Marker;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class MarkerDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(Marker.class);
    }

    public void saveMarker(Marker marker) {
        try {
            getDao().create(marker);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveMarkers(List markers) {
        try {
            // The whole list goes to create in a single call.
            getDao().create(markers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteMarkers(List markers) {
        try {
            getDao().delete(markers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List findByChapterVerseRange(int from, int to, Chapter chapter) {
        try {
            // Both bounds are inclusive. With from 3 and to 5 this returns markers on verses 3, 4
            // and 5 of that chapter; with from greater than to it returns nothing.
            return getDao().queryBuilder().where().eq("chapter_id", chapter.getId()).and().ge("verseNumber", from).and().le("verseNumber", to).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public List findByChapter(Chapter chapter) {
        try {
            return getDao().queryBuilder().where().eq("chapter_id", chapter.getId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public void updateMarker(Marker marker) {
        try {
            getDao().update(marker);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
