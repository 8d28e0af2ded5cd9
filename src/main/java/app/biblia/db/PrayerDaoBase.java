/*
 * Persists prayers, either as new rows or merged by their apiId. savePrayers inserts without
 * checking, while upsertPrayers and upsertPrayer update a row with the same apiId in place and
 * insert otherwise. PrayerTypeDaoBase calls updateCategoryNames after it updates a stored type,
 * and resetSequence rewinds SQLite's autoincrement counter for the prayer table. SQLException
 * reaches the caller from every method.
 */
package app.biblia.db;

import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;

import com.j256.ormlite.dao.BaseDaoImpl;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class PrayerDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(Prayer.class);
    }

    /**
     * All saves run inside a single callable passed to callBatchTasks, so the batch is written together rather
     * than row by row.
     */
    public void savePrayers(final List prayers) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                for (Prayer prayer : (List<Prayer>) prayers) {
                    getDao().create(prayer);
                }
                return null;
            }
        });
    }

    public void clearFavorites() throws SQLException {
        UpdateBuilder ubd = getDao().updateBuilder();
        // One UPDATE with no where clause sets isFavorite to false on every row.
        ubd.updateColumnValue("isFavorite", false);
        getDao().update(ubd.prepare());
    }

    public List findAllOrderedByTitle() throws SQLException {
        return getDao().queryBuilder().orderBy("title", true).query();
    }

    public Prayer findById(int id) throws SQLException {
        return (Prayer) getDao().queryForId(id);
    }

    public List findByType(PrayerType type) throws SQLException {
        return getDao().queryForEq("categoryId", type.getApiId());
    }

    public List findFavorites() throws SQLException {
        return getDao().queryForEq("isFavorite", true);
    }

    public List searchByTitle(String query) throws SQLException {
        // The pattern is matched against the slug column, not the title, and is wrapped in % so it
        // may appear anywhere. For example, "pe" matches a slug "peace". A % or _ inside the query
        // also acts as a wildcard. Results are ordered by title.
        return getDao().queryBuilder().orderBy("title", true).where().like("slug", "%" + query + "%").query();
    }

    public void resetSequence() throws SQLException {
        // Resets the counter SQLite keeps for AUTOINCREMENT ids of the prayer table, so once the
        // rows are gone the next insert gets id 1 again.
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='prayer';");
    }

    public void upsertPrayers(final List prayers) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                for (final Prayer prayer : (List<Prayer>) prayers) {
                    upsertPrayer(prayer);
                }
                return null;
            }
        });
    }

    public void upsertPrayer(final Prayer prayer) throws SQLException {
        // An existing row keeps its id and every column not copied below; only content, title,
        // category id, category name and language are overwritten.
        Prayer existingPrayer = (Prayer) getDao().queryBuilder().where().eq("apiId", prayer.getApiId()).queryForFirst();

        if (null != existingPrayer) {
            existingPrayer.setContent(prayer.getContent());
            existingPrayer.setTitle(prayer.getTitle());
            existingPrayer.setCategoryId(prayer.getCategoryId());
            existingPrayer.setCategoryName(prayer.getCategoryName());
            existingPrayer.setLanguage(prayer.getLanguage());

            getDao().update(existingPrayer);
        } else {
            getDao().create(prayer);
        }
    }

    public void updateCategoryNames(final PrayerType type) throws SQLException {
        // The rows are read before the batch starts. Inside one callable passed to callBatchTasks,
        // each row then gets the type's title as categoryName and is written back.
        final List prayers = getDao().queryBuilder().where().eq("categoryId", type.getApiId()).query();
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                Iterator it = prayers.iterator();
                while (it.hasNext()) {
                    Prayer prayer = (Prayer) it.next();
                    prayer.setCategoryName(type.getTitle());
                    getDao().update(prayer);
                }
                return null;
            }
        });
    }

    public void updatePrayer(Prayer prayer) throws SQLException {
        getDao().createOrUpdate(prayer);
    }
}
