package app.biblia.db;

import android.content.Context;

/**
 * Builds a prayer-type DAO through create. setUp also creates a PrayerDao with the same context
 * and extra and stores it in prayerDao, which updatePrayerType needs to rename prayers.
 */
public final class PrayerTypeDao extends PrayerTypeDaoBase {
    private Context context;
    private Object extra;

    private PrayerTypeDao(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
        setUp();
    }

    public static PrayerTypeDao create(Context context, Object extra) {
        return new PrayerTypeDao(context, extra);
    }

    private void setUp() {
        database = DatabaseService.getInstance(context);
        prayerDao = PrayerDao.create(context, extra);
        super.context = context;
        openDao();
    }
}
