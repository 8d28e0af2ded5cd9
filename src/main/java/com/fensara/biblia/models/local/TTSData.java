/*
 * Carries one piece of text to be read aloud, with its type, its title, optional book and chapter
 * numbers, and a flag for whether it came from readings. isDifferent and isTheSame decide whether
 * two items count as the same content. The types must match, items of type 1 must also match on
 * book and chapter, and then the text decides.
 */
package com.fensara.biblia.models.local;

import java.io.Serializable;

public class TTSData implements Serializable {

    private int     dataType;
    private int     bookNumber;
    private int     chapterNumber;
    private String  text;
    private String  title;
    private boolean isFromReadings;

    public TTSData (int dataType, boolean isFromReadings, int bookNumber, int chapterNumber, String text, String title) {
        this.dataType = dataType;
        this.isFromReadings = isFromReadings;
        this.bookNumber = bookNumber;
        this.chapterNumber = chapterNumber;
        this.text = text;
        this.title = title;
    }

    public int getBookNumber () {
        return bookNumber;
    }

    public int getChapterNumber () {
        return chapterNumber;
    }

    public int getDataType () {
        return dataType;
    }

    public boolean getIsFromReadings () {
        return isFromReadings;
    }

    public String getText () {
        return text;
    }

    public String getTitle () {
        return title;
    }

    /**
     * Returns false for null, so a missing previous item does not count as a change. Example: two
     * type 1 items with equal text but chapters 3 and 4 differ, while two type 2 items with equal
     * text match whatever their numbers.
     */
    public boolean isDifferent (TTSData data) {
        if (data == null) return false;

        if (this.dataType != data.getDataType()) return true;

        // data type 1 is compared by book and chapter
        if (this.dataType == 1 && (this.bookNumber != data.getBookNumber() || this.chapterNumber != data.getChapterNumber())) return true;

        return !this.text.equals(data.getText());
    }

    /**
     * Unlike isDifferent, this has no null guard and throws on a null argument; for non-null input
     * it returns the opposite of isDifferent. Both methods need this.text to be non-null.
     */
    public boolean isTheSame (TTSData data) {
        if (this.dataType != data.getDataType()) return false;

        if (this.dataType == 1 && (this.bookNumber != data.getBookNumber() || this.chapterNumber != data.getChapterNumber())) return false;

        return this.text.equals(data.getText());
    }

    public void setBookNumber (int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChapterNumber (int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setDataType (int dataType) {
        this.dataType = dataType;
    }

    public void setIsFromReadings (boolean isFromReadings) {
        this.isFromReadings = isFromReadings;
    }

    public void setText (String text) {
        this.text = text;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public TTSData (int dataType, int bookNumber, int chapterNumber, String text, String title) {
        this.dataType = dataType;
        this.bookNumber = bookNumber;
        this.chapterNumber = chapterNumber;
        this.text = text;
        this.title = title;
    }

    /**
     * Book and chapter numbers stay 0, and isFromReadings stays false.
     */
    public TTSData (int dataType, String text, String title) {
        this.dataType = dataType;
        this.title = title;
        this.text = text;
    }
}
