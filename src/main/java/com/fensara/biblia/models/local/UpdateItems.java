/*
 * Holds one update payload parsed by Gson: lists of books, chapters, prayers, readings and prayer
 * types, each read from the JSON key named in its @SerializedName, plus an actual_timestamp value.
 * A key absent from the JSON leaves its list null and the timestamp at 0.
 */
package com.fensara.biblia.models.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.models.Reading;

import java.util.List;

public class UpdateItems {

    @Expose
    @SerializedName ("books")
    List<Book>       books;
    @Expose
    @SerializedName ("chapters")
    List<Chapter>    chapters;
    @Expose
    @SerializedName ("prayers")
    List<Prayer>     prayers;
    @Expose
    @SerializedName ("readings")
    List<Reading>    readings;
    /**
     * The field name differs from the JSON key, so this annotation is what maps types_of_prayers
     * onto it.
     */
    @Expose
    @SerializedName ("types_of_prayers")
    List<PrayerType> typeOfPrayers;
    @Expose
    @SerializedName ("actual_timestamp")
    long             actual_timestamp;

    public long getActual_timestamp () {
        return actual_timestamp;
    }

    public List<Book> getBooks () {
        return books;
    }

    public List<Chapter> getChapters () {
        return chapters;
    }

    public List<Prayer> getPrayers () {
        return prayers;
    }

    public List<Reading> getReadings () {
        return readings;
    }

    public List<PrayerType> getTypeOfPrayers () {
        return typeOfPrayers;
    }

    public void setActual_timestamp (long actual_timestamp) {
        this.actual_timestamp = actual_timestamp;
    }

    /**
     * The parameter name is singular, but it replaces the whole list.
     */
    public void setBooks (List<Book> book) {
        this.books = book;
    }

    public void setChapters (List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setPrayers (List<Prayer> prayers) {
        this.prayers = prayers;
    }

    public void setReadings (List<Reading> readings) {
        this.readings = readings;
    }

    public void setTypeOfPrayers (List<PrayerType> typeOfPrayers) {
        this.typeOfPrayers = typeOfPrayers;
    }

    /**
     * Calls size() on every list, so it throws if any of them is null. Labels and counts are
     * joined with no separator, giving lines such as "Prayers12".
     */
    @Override
    public String toString () {
        String result = "Timestamp: " + actual_timestamp;
        result += "\nType of prayers" + typeOfPrayers.size();
        result += "\nPrayers" + prayers.size();
        result += "\nReadings" + readings.size();
        result += "\nBooks" + books.size();
        result += "\nChapters" + chapters.size();

        return result;
    }

}
