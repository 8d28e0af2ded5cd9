package app.biblia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.callbacks.CompletionCallback;
import app.migrations.ContextMigration;
import app.migrations.DataMigration;
import app.migrations.Migration;
import app.migrations.SchemaMigration;
import app.prefs.AppSettings;
import app.utils.LogHelper;
import app.utils.StateManager;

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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns the single database helper for biblia.db at schema version 39.
 */
abstract class DatabaseManager {

    Context context;
    String serviceName = "Database Service";
    private DatabaseHelper helper;

    StateManager dbManager;

    static DatabaseHelper helperOf(DatabaseManager manager) {
        return manager.helper;
    }

    /**
     * Raising the version passed to super makes the upgrade path run on existing installs.
     */
    class DatabaseHelper extends W0.a_2 {
        DatabaseHelper(Context context) {
            super(context, "biblia.db", null, 39);
        }

        /**
         * Creates every table on a fresh install; a failure is only printed, so the remaining
         * tables are skipped after the first error.
         */
        @Override public void h(SQLiteDatabase database, f1.c_2 connectionSource) {
            try {
                g1.e_2.e(connectionSource, Bible.class);
                g1.e_2.e(connectionSource, Book.class);
                g1.e_2.e(connectionSource, FavouriteVerses.class);
                g1.e_2.e(connectionSource, Chapter.class);
                g1.e_2.e(connectionSource, Marker.class);
                g1.e_2.e(connectionSource, Reading.class);
                g1.e_2.e(connectionSource, Note.class);
                g1.e_2.e(connectionSource, Prayer.class);
                g1.e_2.e(connectionSource, PrayerType.class);
                g1.e_2.e(connectionSource, Introduction.class);
                g1.e_2.e(connectionSource, VerseNumber.class);
                g1.e_2.e(connectionSource, Weltatix.class);
                g1.e_2.e(connectionSource, Dictionary.class);
                g1.e_2.e(connectionSource, ReadingPlan.class);
                g1.e_2.e(connectionSource, ReadingPlanCycle.class);
                g1.e_2.e(connectionSource, ReadingPlanTestament.class);
                g1.e_2.e(connectionSource, ReadingPlanSnippet.class);
                g1.e_2.e(connectionSource, ReadingPlansProgressItem.class);
                g1.e_2.e(connectionSource, ApiRequest.class);
                g1.e_2.e(connectionSource, Page.class);
                g1.e_2.e(connectionSource, LectioDivina.class);
                g1.e_2.e(connectionSource, LectioPage.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Upgrades run in version blocks that depend on oldVersion, followed by the migration
         * objects on a background thread.
         */
        @Override public void k(SQLiteDatabase database, f1.c_2 connectionSource, int oldVersion, int newVersion) {
            dbManager = StateManager.getInstance();

            List<Migration> migrations = new ArrayList<>();

            migrations.add(new DataMigration());
            migrations.add(new SchemaMigration());
            migrations.add(new ContextMigration(DatabaseManager.this.context));

            // Book, chapter, reading and prayer tables are dropped and recreated, so their stored
            // rows are lost.
            if (oldVersion < 33 && newVersion >= 33) {
                try {
                    g1.e_2.k(connectionSource, Book.class, true);
                    g1.e_2.e(connectionSource, Book.class);
                    g1.e_2.k(connectionSource, Chapter.class, true);
                    g1.e_2.e(connectionSource, Chapter.class);
                    g1.e_2.k(connectionSource, Reading.class, true);
                    g1.e_2.e(connectionSource, Reading.class);
                    g1.e_2.k(connectionSource, Prayer.class, true);
                    g1.e_2.e(connectionSource, Prayer.class);
                    g1.e_2.k(connectionSource, PrayerType.class, true);
                    g1.e_2.e(connectionSource, PrayerType.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Uses <=, so an install already at 34 runs this again; creating the table a second
            // time only prints an error.
            if (oldVersion <= 34 && newVersion >= 34) {
                try {
                    g1.e_2.e(connectionSource, LectioDivina.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion <= 35 && newVersion > 35) {
                try {
                    g1.e_2.e(connectionSource, LectioPage.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion <= 36 && newVersion > 36) {
                try {
                    // The flag is set before the drop so the intros are loaded again even though
                    // the table is emptied.
                    AppSettings.getInstance().setHasToLoadIntros(true);
                    g1.e_2.k(connectionSource, Introduction.class, true);
                    g1.e_2.e(connectionSource, Introduction.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion <= 37 && newVersion > 37) {
                try {
                    // The column is added by raw SQL so the rows already in readingPlanSnippet are
                    // kept.
                    this.e(ReadingPlanSnippet.class)
                            .X("ALTER TABLE `readingPlanSnippet` ADD COLUMN audiourl STRING;");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The weltatix hour table must be created before the weltatix table is rebuilt, since
            // the two are created in this order.
            if (oldVersion <= 38 && newVersion > 38) {
                try {
                    g1.e_2.e(connectionSource, WeltatixHour.class);
                    g1.e_2.k(connectionSource, Weltatix.class, true);
                    g1.e_2.e(connectionSource, Weltatix.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Migrations run in ascending version order no matter the order they were added.
            Collections.sort(migrations, new Comparator<Migration>() {
                @Override
                public int compare(Migration m1, Migration m2) {
                    return Integer.valueOf(m1.version).compareTo(m2.version);
                }
            });
            // Migrations finish after this method returns, so the database may be used while the
            // migrating flag is still true.
            this.runMigrations(new CompletionCallback() {
                @Override
                public void onComplete() {
                    dbManager.migrating.f(false);
                }
            }, migrations, oldVersion, database);
        }

        /**
         * Runs migrations on a new thread and sets the migrating flag true before starting; onDone
         * runs even if a migration failed.
         */
        public void runMigrations(
                final CompletionCallback onDone, final List<Migration> migrations,
                final int oldVersion, final SQLiteDatabase database) {
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dbManager.migrating.f(true);
                        for (Migration migration : migrations) {
                            LogHelper.log("DatabaseService","migration: "+migration);
                            // migrations below the previous schema version are skipped
                            if (migration.version < oldVersion) {
                                continue;
                            }
                            // A failing migration is printed and skipped; the later ones still
                            // run.
                            try {
                                migration.migrate(database, b, helperOf(DatabaseManager.this));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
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
     * The helper exists only after this call; getHelper returns null before it.
     */
    void createHelper() {
        this.helper = new DatabaseHelper(this.context);
    }
}
