/*
 * Stores one book of a translation, linked to its Bible row through a foreign key that ORMLite
 * refreshes on load. As in Bible, JSON "id" goes into apiId and "dbId" into the local id. The
 * chapters list has no @DatabaseField, so it is never persisted with the row and stays null after
 * loading unless the caller sets it.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class Book implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("id")
    @DatabaseField
    private int apiId;

    @DatabaseField
    private int number;

    @SerializedName("name")
    @DatabaseField
    private String title;

    @SerializedName("short_name")
    @DatabaseField
    private String shortTitle;

    @DatabaseField
    private int testament;

    /**
     * foreignAutoRefresh makes ORMLite load the whole Bible row each time a Book is read, not just
     * its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Bible translation;

    private List<Chapter> chapters;

    public Book() {
        
    }
    
    /**
     * This constructor leaves apiId at 0, and the class has no setter for it, so only JSON parsing
     * or the database fills it in.
     */
    public Book(int number, String title, String shortTitle, int testament, Bible translation) {
        this.number = number;
        this.title = title;
        this.shortTitle = shortTitle;
        this.testament = testament;
        this.translation = translation;
    }

    public int getApiId() {
        return apiId;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getTestament() {
        return testament;
    }

    public String getTitle() {
        return title;
    }

    public Bible getTranslation() {
        return translation;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTestament(int testament) {
        this.testament = testament;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslation(Bible translation) {
        this.translation = translation;
    }

    /**
     * Copies the descriptive fields only, so id, apiId, translation and chapters keep the
     * receiver's values, and the row and its parent link survive the merge.
     */
    public void updateBook(Book book) {
        this.number = book.getNumber();
        this.title = book.getTitle();
        this.shortTitle = book.getShortTitle();
        this.testament = book.getTestament();
    }
}
