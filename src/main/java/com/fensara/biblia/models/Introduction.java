/*
 * Holds an introduction text for a range of books in one translation, both as an ORMLite row and
 * as a Gson object. Unlike the other models, every field carries @Expose, id included, and none is
 * renamed, so the JSON keys must match the field names. beginningBookNumber and endingBookNumber
 * give the range of books, and weight is stored alongside them.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Introduction implements Serializable
{
    @Expose
    @DatabaseField(generatedId = true)
    private int id;

    @Expose
    @DatabaseField
    private int beginningBookNumber;

    @Expose
    @DatabaseField
    private int endingBookNumber;

    @Expose
    @DatabaseField
    private String name;

    @Expose
    @DatabaseField
    private String text;

    @Expose
    @DatabaseField
    private int weight;

    @Expose
    @DatabaseField
    private int translationId;

    /**
     * The parameter order differs from the field order: the two book numbers come before id.
     */
    public Introduction(int beginningBookNumber, int endingBookNumber, int id, String name, String text, int weight, int translationId) {
        this.beginningBookNumber = beginningBookNumber;
        this.endingBookNumber = endingBookNumber;
        this.id = id;
        this.name = name;
        this.text = text;
        this.weight = weight;
        this.translationId = translationId;
    }

    public int getBeginningBookNumber() {
        return beginningBookNumber;
    }

    public int getEndingBookNumber() {
        return endingBookNumber;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getTranslationId() {
        return translationId;
    }

    public int getWeight() {
        return weight;
    }

    public void setBeginningBookNumber(int beginningBookNumber) {
        this.beginningBookNumber = beginningBookNumber;
    }

    public void setEndingBookNumber(int endingBookNumber) {
        this.endingBookNumber = endingBookNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslationId(int translationId) {
        this.translationId = translationId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * translationId is left out of the string.
     */
    @Override
    public String toString() {
        return "Introduction{" +
                "beginningBookNumber=" + beginningBookNumber +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", endingBookNumber=" + endingBookNumber +
                ", weight=" + weight +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * ORMLite needs this no-argument constructor, and Gson uses it when it creates instances.
     */
    public Introduction() {
        
    }
}
