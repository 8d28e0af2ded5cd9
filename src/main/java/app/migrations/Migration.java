/*
 * Base of one upgrade step. A subclass sets version and implements migrate, which receives the raw
 * SQLite database, the ORMLite connection source and the helper, so it can use whichever access it
 * needs.
 */
package app.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * One step of the database upgrade, run on a background thread after the schema changes of the
 * helper's onUpgrade. Steps run in ascending version, and a step whose version is below the
 * previous schema version is skipped.
 */
public abstract class Migration {
    public int version;

    public abstract void migrate(SQLiteDatabase database, ConnectionSource connectionSource,
                                 OrmLiteSqliteOpenHelper helper) throws SQLException;
}
