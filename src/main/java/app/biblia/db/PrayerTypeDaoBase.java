/*
 * Keeps prayer categories in line with incoming data and carries title changes over to prayers.
 * updatePrayerType changes only a type already stored under the same apiId, then has prayerDao
 * rewrite the categoryName of that category's prayers.
 */
package app.biblia.db;

import android.util.Log;

import com.fensara.biblia.models.PrayerType;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class PrayerTypeDaoBase extends BaseDao {
    /**
     * Set by PrayerTypeDao.setUp. It must be set before updatePrayerType finds a match, because
     * refreshPrayers calls it directly.
     */
    PrayerDaoBase prayerDao;

    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(PrayerType.class);
    }

    public void savePrayerType(PrayerType prayerType) throws SQLException {
        getDao().create(prayerType);
    }

    public void updatePrayerType(PrayerType prayerType) throws SQLException {
        PrayerType existingType = (PrayerType) getDao().queryBuilder().where().eq("apiId", prayerType.getApiId()).queryForFirst();
        if (null != existingType) {
            existingType.setTitle(prayerType.getTitle());
            existingType.setLanguage(prayerType.getLanguage());
            existingType.setApiId(prayerType.getApiId());

            getDao().update(existingType);

            // Passes the incoming type, whose apiId and title now equal the stored ones.
            refreshPrayers(prayerType);
        } else {
            // An unknown apiId is logged and not inserted, so new types enter only through
            // savePrayerType.
            Log.d(getClass().getSimpleName(), "prayerType to update not found: " + prayerType.getApiId());
        }
    }

    /**
     * A null or empty list does nothing. Otherwise every type is updated inside one callable
     * passed to callBatchTasks.
     */
    public void updatePrayerTypes(final List types) throws SQLException {
        if (types != null && !types.isEmpty()) {
            getDao().callBatchTasks(new Callable() {
                @Override
                public Object call() throws SQLException {
                    Iterator it = types.iterator();
                    while (it.hasNext()) {
                        updatePrayerType((PrayerType) it.next());
                    }
                    return null;
                }
            });
        }
    }

    private void refreshPrayers(PrayerType prayerType) throws SQLException {
        prayerDao.updateCategoryNames(prayerType);
    }
}
