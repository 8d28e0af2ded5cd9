/*
 * Bundles five public yes/no flags, one each for bible, dicts, plans, prayers and readings; the
 * constructor sets all five, and callers can read or write them directly.
 */
package com.fensara.biblia.models.local;

public class DownloadInfo {

    public boolean bible;
    public boolean dicts;
    public boolean plans;
    public boolean prayers;
    public boolean readings;

    public DownloadInfo (boolean bible, boolean dicts, boolean plans, boolean prayers, boolean readings) {
        this.bible = bible;
        this.dicts = dicts;
        this.plans = plans;
        this.prayers = prayers;
        this.readings = readings;
    }

}
