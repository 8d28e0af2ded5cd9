/*
 * Keeps the text of one chapter, linked to its Book row. ORMLite auto-refreshes that Book on load,
 * and the Book in turn refreshes its Bible. JSON "text" fills content and "id" fills apiId, while
 * the local key comes from "dbId" or from the database.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Chapter implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("id")
    @DatabaseField
    private int apiId;

    /**
     * verseCount, number, book, content and introductionName are package-private, so code in this
     * package can set them directly. introductionName has no accessor at all.
     */
    @DatabaseField
    int verseCount;

    @DatabaseField
    int number;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Book book;

    @SerializedName("text")
    @DatabaseField
    String content;

    @DatabaseField
    String introductionName;

    public Chapter() {
        
    }
    
    /**
     * apiId and verseCount stay 0 when this constructor is used.
     */
    public Chapter(int number, String content, Book book) {
        this.number = number;
        this.content = content;
        this.book = book;
    }

    public int getApiId() {
        return apiId;
    }

    public Book getBook() {
        return book;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public int getVerseCount() {
        return verseCount;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setVerseCount(int verseCount) {
        this.verseCount = verseCount;
    }

    /**
     * Calls book.toString(), so a Chapter whose book is null throws NullPointerException here.
     */
    @Override
    public String toString() {
        return "Chapter{" +
                "book=" + book.toString() +
                ", id=" + id +
                ", number=" + number +
                ", content='" + content + '\'' +
                ", introductionName='" + introductionName + '\'' +
                '}';
    }
}
