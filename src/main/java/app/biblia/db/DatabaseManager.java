/*
 * Owns the ORMLite SQLite helper for the "biblia.db" file at schema version 39. onCreate builds
 * every table for a fresh install; onUpgrade tests version thresholds in order, so an install that
 * skipped releases gets each step, then hands the sorted migration list to runMigrations.
 * runMigrations works on a background thread and sets AppState's store flag to true while it runs
 * and to false when it ends. createHelper must run before getHelper returns anything but null.
 */
package app.biblia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import callbacks.ReloadCallback;
import app.migrations.Migration;
import app.prefs.AppSettings;
import app.util.AppLog;
import app.util.AppState;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.models.WeltatixHour;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.models.LectioDivina;
import com.fensara.biblia.models.LectioPage;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.Page;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.models.Reading;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlanCycle;
import com.fensara.biblia.models.ReadingPlanSnippet;
import com.fensara.biblia.models.ReadingPlanTestament;
import com.fensara.biblia.models.ReadingPlansProgressItem;
import com.fensara.biblia.models.VerseNumber;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class DatabaseManager {

    /**
     * createHelper reads this, so it must be set first.
     */
    Context context;
    String serviceName = "Database Service";
    private DatabaseHelper helper;

    /**
     * Set in onUpgrade and shared with the migration thread and its completion callback.
     */
    AppState dbManager;

    /**
     * Static accessor through which the inner helper's anonymous classes reach the outer manager's
     * private helper.
     */
    static DatabaseHelper helperOf(DatabaseManager manager) {
        return manager.helper;
    }

    class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        DatabaseHelper(Context context) {
            // An installed file with a lower version number makes the helper call onUpgrade with
            // the old number and 39.
            super(context, "biblia.db", null, 39);
        }

        /**
         * An SQLException stops the sequence at the failing table and is only printed; the tables
         * after it are not created.
         */
        @Override public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Bible.class);
                TableUtils.createTable(connectionSource, Book.class);
                TableUtils.createTable(connectionSource, FavouriteVerses.class);
                TableUtils.createTable(connectionSource, Chapter.class);
                TableUtils.createTable(connectionSource, Marker.class);
                TableUtils.createTable(connectionSource, Reading.class);
                TableUtils.createTable(connectionSource, Note.class);
                TableUtils.createTable(connectionSource, Prayer.class);
                TableUtils.createTable(connectionSource, PrayerType.class);
                TableUtils.createTable(connectionSource, Introduction.class);
                TableUtils.createTable(connectionSource, VerseNumber.class);
                TableUtils.createTable(connectionSource, WeltatixHour.class);
                TableUtils.createTable(connectionSource, Weltatix.class);
                TableUtils.createTable(connectionSource, Dictionary.class);
                TableUtils.createTable(connectionSource, ReadingPlan.class);
                TableUtils.createTable(connectionSource, ReadingPlanCycle.class);
                TableUtils.createTable(connectionSource, ReadingPlanTestament.class);
                TableUtils.createTable(connectionSource, ReadingPlanSnippet.class);
                TableUtils.createTable(connectionSource, ReadingPlansProgressItem.class);
                TableUtils.createTable(connectionSource, ApiRequest.class);
                TableUtils.createTable(connectionSource, Page.class);
                TableUtils.createTable(connectionSource, LectioDivina.class);
                TableUtils.createTable(connectionSource, LectioPage.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                                        int oldVersion, int newVersion) {
            dbManager = AppState.getInstance();

            // The data, schema and context migrations this list once held are not in the tree, so it
            // stays empty and only the migrating flag is set and cleared.
            List<Migration> migrations = new ArrayList<>();

            // Below 33 these five tables are dropped and recreated empty, so their rows are lost;
            // upgrading from 30 to 39 runs this block and every later one.
            if (oldVersion < 33 && newVersion >= 33) {
                try {
                    TableUtils.dropTable(connectionSource, Book.class, true);
                    TableUtils.createTable(connectionSource, Book.class);
                    TableUtils.dropTable(connectionSource, Chapter.class, true);
                    TableUtils.createTable(connectionSource, Chapter.class);
                    TableUtils.dropTable(connectionSource, Reading.class, true);
                    TableUtils.createTable(connectionSource, Reading.class);
                    TableUtils.dropTable(connectionSource, Prayer.class, true);
                    TableUtils.createTable(connectionSource, Prayer.class);
                    TableUtils.dropTable(connectionSource, PrayerType.class, true);
                    TableUtils.createTable(connectionSource, PrayerType.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Each block tests its own range and catches its own errors, so a failure in one still
            // lets the later blocks run.
            if (oldVersion <= 34 && newVersion >= 34) {
                try {
                    TableUtils.createTable(connectionSource, LectioDivina.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion <= 35 && newVersion > 35) {
                try {
                    TableUtils.createTable(connectionSource, LectioPage.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The flag is set so introductions get loaded again, since the table is recreated
            // empty.
            if (oldVersion <= 36 && newVersion > 36) {
                try {
                    AppSettings.getInstance().setHasToLoadIntros(true);
                    TableUtils.dropTable(connectionSource, Introduction.class, true);
                    TableUtils.createTable(connectionSource, Introduction.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // A raw ALTER TABLE adds the audiourl column while keeping the existing snippet rows.
            if (oldVersion <= 37 && newVersion > 37) {
                try {
                    this.getDao(ReadingPlanSnippet.class)
                            .executeRaw("ALTER TABLE `readingPlanSnippet` ADD COLUMN audiourl STRING;");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The weltatix hour table must be created before the weltatix table is rebuilt, since
            // the two are created in this order.
            if (oldVersion <= 38 && newVersion > 38) {
                try {
                    TableUtils.createTable(connectionSource, WeltatixHour.class);
                    TableUtils.dropTable(connectionSource, Weltatix.class, true);
                    TableUtils.createTable(connectionSource, Weltatix.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Sorts ascending by version so migrations run oldest first.
            Collections.sort(migrations, new Comparator<Migration>() {
                @Override
                public int compare(Migration m1, Migration m2) {
                    return Integer.valueOf(m1.version).compareTo(m2.version);
                }
            });
            // Starts only after the table steps above have finished on this thread; the callback
            // clears the store flag that runMigrations sets.
            this.runMigrations(new ReloadCallback() {
                @Override
                public void onComplete() {
                    dbManager.store.setValue(false);
                }
            }, migrations, oldVersion, database);
        }

        /**
         * Returns once the thread has started, so onUpgrade ends while migrations may still be
         * running; the store flag shows whether they are done. Each migration gets the raw
         * database, the connection source and the helper, and an SQLException in one is printed
         * before the loop moves on.
         */
        public void runMigrations(
                final ReloadCallback onDone, final List<Migration> migrations,
                final int oldVersion, final SQLiteDatabase database) {
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dbManager.store.setValue(true);
                        for (Migration migration : migrations) {
                            AppLog.logDebug("DatabaseService","migration: "+migration);
                            // migrations below the previous schema version are skipped
                            if (migration.version < oldVersion) {
                                continue;
                            }
                            try {
                                migration.migrate(database, connectionSource, helperOf(DatabaseManager.this));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after the loop whether or not migrations threw SQLException, so
                        // the flag is cleared in that case too.
                        onDone.onComplete();
                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DatabaseHelper getHelper() {
        return this.helper;
    }

    /**
     * Must run before getHelper is used; DatabaseService.init calls it right after setting the
     * context.
     */
    void createHelper() {
        this.helper = new DatabaseHelper(this.context);
    }
}
