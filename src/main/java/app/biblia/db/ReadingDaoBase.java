package app.biblia.db;

import android.util.Log;

import com.fensara.biblia.models.Reading;

import Y0.e_2;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class ReadingDaoBase extends BaseDao {
    @Override
    protected e_2 getDao() throws SQLException {
        return database.getHelper().e(Reading.class);
    }

    public void saveReadings(final List readings) throws SQLException {
        getDao().A(new Callable() {
            @Override
            public Object call() throws SQLException {
                Iterator it = readings.iterator();
                while (it.hasNext()) {
                    Reading reading = (Reading) it.next();
                    getDao().Z(reading);
                }
                return null;
            }
        });
    }

    /**
     * Matches the date with l, the same call that searchByTitle uses for its LIKE pattern, and
     * returns the first match or null.
     */
    public Reading findByDate(Date date) throws SQLException {
        return (Reading) getDao().h().k().l("date", date).t();
    }

    /**
     * Resets the SQLite autoincrement counter for the reading table, so new ids start again at 1.
     */
    public void clearSequence() throws SQLException {
        getDao().e0("UPDATE SQLITE_SEQUENCE SET SEQ=0 WHERE NAME='reading';");
    }

    /**
     * The lookup and the write run in one callable passed to A. An existing row keeps its id, and
     * only its title and content change.
     */
    public void upsertReading(final Reading reading) throws SQLException {
        getDao().A(new Callable() {
            @Override
            public Object call() throws SQLException {
                Reading existingReading = ReadingDaoBase.this.findByDate(reading.getDate());

                if (null != existingReading) {
                    existingReading.setTitle(reading.getTitle());
                    existingReading.setContent(reading.getContent());

                    getDao().k(existingReading);
                } else {
                    getDao().Z(reading);
                    Log.d(getClass().getSimpleName(), "reading created: " + reading.getDate());
                }

                return null;
            }
        });
    }

    /**
     * Each upsertReading opens its own callable inside this outer one.
     */
    public void upsertReadings(final List readings) throws SQLException {
        getDao().A(new Callable() {
            @Override
            public Object call() throws SQLException {
                for(final Reading reading : (List<Reading>) readings) {
                    upsertReading(reading);
                }
                return null;
            }
        });
    }
}
