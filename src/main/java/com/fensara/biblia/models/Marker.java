/*
 * Marks a single verse of a chapter, persisted by ORMLite with the chapter as an auto-refreshed
 * foreign key and the server's id taken from JSON "id". bookNumber and chapterNumber are not
 * columns, so after a load they stay 0 until the caller fills them in, and equals depends on them.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Marker implements Serializable {

    @DatabaseField(generatedId = true)
    @SerializedName("dbId")
    private int id;

    /**
     * A plain int, unlike the Integer in FavouriteVerses, so a marker with no server id holds 0
     * rather than null.
     */
    @DatabaseField
    @SerializedName("id")
    private int apiId;

    @DatabaseField
    @SerializedName("verse")
    private int verseNumber;

    private int bookNumber;
    private int chapterNumber;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Chapter chapter;

    public Marker() {
        
    }
    
    public Marker(Chapter chapter, int verseNumber) {
        this.chapter = chapter;
        this.verseNumber = verseNumber;
    }

    /**
     * Two markers are equal when their verse, book and chapter numbers match, for example verse 4
     * of book 2, chapter 7. The Chapter reference and both ids are ignored, and an argument of any
     * other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Marker) {
            Marker other = (Marker)o;
            return (verseNumber == other.verseNumber && bookNumber == other.bookNumber && chapterNumber == other.chapterNumber);
        }
        return super.equals(o);
    }

    public int getApiId() {
        return apiId;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public int getId() {
        return id;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public void setApiId(int apiId) {
        this.apiId = apiId;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    @Override
    public String toString() {
        return "Marker{" +
                "apiId=" + apiId +
                ", verseNumber=" + verseNumber +
                ", bookNumber=" + bookNumber +
                ", chapterNumber=" + chapterNumber +
                '}';
    }
}
