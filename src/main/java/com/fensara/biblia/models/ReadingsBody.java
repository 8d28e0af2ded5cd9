/*
 * Builds the request body for a readings service: a user id, an app id, a date string and an
 * appkey derived from the current GMT date. The constructor computes appkey once from appid, the
 * date and userid, and getMap returns all four values as strings in a sorted map. setAppid and
 * setDate change the stored fields without recomputing appkey.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeMap;

public class ReadingsBody {

    @Expose
    long appkey;

    @Expose
    String date;

    // app id issued by the readings service
    @Expose
    int appid = 0;

    @Expose
    int userid;

    public ReadingsBody(int userid) {
        this.userid = userid;
        // The date is read in GMT, so near midnight it can differ from the local date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        String year = "" + calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1; %02d pads each part to two digits so the parts
        // join in yyyyMMdd form.
        String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        long date = Long.parseLong(year + month + day);
        // appid is still 0 at this point, so the product is 0; e.g. userid 5 gives appkey 5 + 753
        // = 758.
        appkey = (appid) * date + userid + 753;
    }

    /**
     * date takes the given calendar in yyyy-MM-dd form, while appkey still comes from the current
     * GMT date in the delegated constructor.
     */
    public ReadingsBody(int userid, Calendar calendar) {
        this(userid);
        date = "" + calendar.get(Calendar.YEAR) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", (calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public long getAppkey() {
        return appkey;
    }

    public String getDate() {
        return date;
    }

    public int getAppid() {
        return appid;
    }

    /**
     * The TreeMap orders keys alphabetically: appid, appkey, date, userid. date is null after the
     * one-argument constructor.
     */
    public TreeMap<String, String> getMap() {
        TreeMap<String, String> result = new TreeMap<>();
        result.put("userid", Integer.toString(userid));
        result.put("appkey", Long.toString(appkey));
        result.put("appid", Integer.toString(appid));
        result.put("date", date);
        return result;
    }

    public int getUserid() {
        return userid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppkey(long appkey) {
        this.appkey = appkey;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
