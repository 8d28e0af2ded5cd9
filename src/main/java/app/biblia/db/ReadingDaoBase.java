/*
 * Stores daily readings keyed by their date. saveReadings inserts every given reading, while
 * upsertReading and upsertReadings look a row up with findByDate and then update it or insert a
 * new one. clearSequence rewinds SQLite's autoincrement counter for the reading table.
 * SQLException reaches the caller from every method.
 */
package app.biblia.db;

import android.util.Log;

import com.fensara.biblia.models.Reading;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ReadingDaoBase extends BaseDao {
    @Override
    protected BaseDaoImpl getDao() throws SQLException {
        return database.getHelper().getDao(Reading.class);
    }

    public void saveReadings(final List readings) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                Iterator it = readings.iterator();
                while (it.hasNext()) {
                    Reading reading = (Reading) it.next();
                    getDao().create(reading);
                }
                return null;
            }
        });
    }

    public Reading findByDate(Date date) throws SQLException {
        // Matches the date column with LIKE and returns the first hit or null. upsertReading uses
        // that result to choose between update and insert.
        return (Reading) getDao().queryBuilder().where().like("date", date).queryForFirst();
    }

    public void clearSequence() throws SQLException {
        // Once the reading rows are deleted, the next insert gets id 1 again.
        getDao().updateRaw("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='reading';");
    }

    /**
     * The lookup and the write run in one callable passed to callBatchTasks. An existing row keeps its id, and
     * only its title and content change.
     */
    public void upsertReading(final Reading reading) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                Reading existingReading = ReadingDaoBase.this.findByDate(reading.getDate());

                if (null != existingReading) {
                    existingReading.setTitle(reading.getTitle());
                    existingReading.setContent(reading.getContent());

                    getDao().update(existingReading);
                } else {
                    getDao().create(reading);
                    Log.d(getClass().getSimpleName(), "reading created: " + reading.getDate());
                }

                return null;
            }
        });
    }

    public void upsertReadings(final List readings) throws SQLException {
        getDao().callBatchTasks(new Callable() {
            @Override
            public Object call() throws SQLException {
                for(final Reading reading : (List<Reading>) readings) {
                    // Each upsertReading opens its own callBatchTasks, so every reading's lookup
                    // and write run nested inside this outer callable.
                    upsertReading(reading);
                }
                return null;
            }
        });
    }
}
