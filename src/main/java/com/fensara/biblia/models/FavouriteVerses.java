/*
 * Records a favourite range of verses within one chapter as an ORMLite row, with the chapter as an
 * auto-refreshed foreign key and the server's id in apiId. isUploaded reports only whether apiId
 * is non-null. isNew is a separate persisted flag that setNew and setOld toggle. Equality compares
 * only the starting verse, the chapter number and the book number, not the end of the range or the
 * translation.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class FavouriteVerses implements Serializable {

    @DatabaseField(generatedId = true)
    @SerializedName("dbId")
    private int id;

    @DatabaseField
    private String bookShortTitle;

    @DatabaseField
    private int chapterNumber;

    /**
     * A boxed Integer, so the absence of a server id is stored as null rather than 0.
     */
    @SerializedName("id")
    @DatabaseField
    private Integer apiId;

    @SerializedName("from_verse")
    @DatabaseField
    private int verseFrom;

    @SerializedName("to_verse")
    @DatabaseField
    private int verseTo;

    /**
     * Not a database column: after a load it is 0 until setBookNumber is called, and equals
     * compares it.
     */
    private int bookNumber;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Chapter chapter;

    @DatabaseField
    private int translation;

    @DatabaseField
    private boolean isNew;

    public FavouriteVerses() {
        
    }
    
    /**
     * translation and apiId are not set here, so a new favourite starts with translation 0 and
     * apiId null, which makes isUploaded return false.
     */
    public FavouriteVerses(Chapter chapter, String bookShortTitle, int chapterNumber, int verseFrom, int verseTo, boolean isNew) {
        this.chapter = chapter;
        this.bookShortTitle = bookShortTitle;
        this.chapterNumber = chapterNumber;
        this.verseFrom = verseFrom;
        this.verseTo = verseTo;
        this.isNew = isNew;
    }

    /**
     * Favourites in the same book and chapter that start at the same verse are equal even when
     * verseTo differs. For example, 3:5-7 and 3:5-9 in book 1 compare equal. An argument of any
     * other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof  FavouriteVerses) {
            FavouriteVerses other = (FavouriteVerses) o;
            return (verseFrom == other.verseFrom && chapterNumber == other.chapterNumber && bookNumber == other.bookNumber);
        }
        return super.equals(o);
    }

    public Integer getApiId() {
        return apiId;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public String getBookShortTitle() {
        return bookShortTitle;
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

    public int getTranslation() {
        return translation;
    }

    public int getVerseFrom() {
        return verseFrom;
    }

    public int getVerseTo() {
        return verseTo;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUploaded() {
        return apiId != null;
    }

    public void setApiId(Integer apiId) {
        this.apiId = apiId;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setBookShortTitle(String bookShortTitle) {
        this.bookShortTitle = bookShortTitle;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setNew() {
        isNew = true;
    }

    public void setOld() {
        isNew = false;
    }

    public void setTranslation(int translation) {
        this.translation = translation;
    }

    public void setVerseFrom(int verseFrom) {
        this.verseFrom = verseFrom;
    }

    public void setVerseTo(int verseTo) {
        this.verseTo = verseTo;
    }

    @Override
    public String toString() {
        return "FavouriteVerses{" +
                "bookNumber=" + bookNumber +
                ", bookShortTitle='" + bookShortTitle + '\'' +
                ", chapterNumber=" + chapterNumber +
                ", verseFrom=" + verseFrom +
                ", verseTo=" + verseTo +
                '}';
    }
}
