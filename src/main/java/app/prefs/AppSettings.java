/*
 * Process-wide singleton over PrefsBase that exposes four typed settings: last visited prayer,
 * last update timestamp, the data-loaded flag and the intros flag. initializeInstance2 must run
 * before getInstance, which throws IllegalStateException otherwise. Later initialize calls keep
 * the first instance and its context. Each getter casts the wrapped value and unboxes it; the
 * defaults are 0, 0L, false and false.
 */
package app.prefs;

import android.content.Context;

public class AppSettings extends PrefsBase
{
    private static AppSettings instance;

    private final Pref lastVisitedPrayer;

    /**
     * Field initializers run after the super(context) call, so prefs is already set when this Pref
     * is built.
     */
    private final Pref lastUpdateTimestamp = new PrefsBase.LongPref(
            "last_update_timestamp",
            0L
    );

    private final Pref dataLoaded;

    private final Pref hasToLoadIntros;

    private AppSettings(Context context)
    {
        super(context);

        dataLoaded = new BooleanPref("data_loaded", false);
        // Values are stored under these exact key strings, spaces included; renaming a key makes
        // previously stored values unreadable.
        hasToLoadIntros = new BooleanPref("has to load intros", false);
        lastVisitedPrayer = new IntPref("last visited prayer", 0);
    }

    /**
     * Synchronized on the class together with initializeInstance2, so a thread calling this sees
     * an instance created by another thread.
     */
    public static synchronized AppSettings getInstance()
    {
        if (instance == null)
            throw new IllegalStateException(AppSettings.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");

        return instance;
    }

    public static synchronized void initializeInstance2(Context context)
    {
        // Only the first call creates the instance; the contexts passed to later calls are
        // ignored.
        if (instance == null)
            instance = new AppSettings(context);
    }

    public int getLastVisitedPrayer()
    {
        return ((Integer) lastVisitedPrayer.get());
    }

    public long getLastUpdateTimestamp()
    {
        return ((Long) lastUpdateTimestamp.get());
    }

    public boolean hasToLoadIntros()
    {
        return ((Boolean) hasToLoadIntros.get());
    }

    public boolean isDataLoaded()
    {
        return ((Boolean) dataLoaded.get());
    }

    public void setDataLoaded(boolean isDataLoaded)
    {
        dataLoaded.set(isDataLoaded);
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp)
    {
        this.lastUpdateTimestamp.set(lastUpdateTimestamp);
    }

    public void setLastVisitedPrayer(int lastVisitedPrayer)
    {
        this.lastVisitedPrayer.set(lastVisitedPrayer);
    }

    public void setHasToLoadIntros(boolean hasToLoadIntros)
    {
        this.hasToLoadIntros.set(hasToLoadIntros);
    }
}
