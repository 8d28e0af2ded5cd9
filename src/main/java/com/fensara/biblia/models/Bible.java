/*
 * Holds one Bible translation, both as an object parsed by Gson and as an ORMLite row. The local
 * row key and the translation number from JSON are kept apart: JSON "id" maps to translation and
 * "dbId" maps to id. A record fetched again can therefore be merged into an existing row through
 * changeBibleData without touching its key.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.LocaleUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

@DatabaseTable
public class Bible implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @Expose
    @SerializedName("id")
    @DatabaseField
    private int translation;

    @Expose
    @DatabaseField
    private String name;

    @Expose
    @DatabaseField(dataType = DataType.DATE)
    private Date updateDate;

    @Expose
    @SerializedName("lang")
    @DatabaseField
    String language;

    public Bible() {
        
    }
    
    /**
     * Copies every field except id, so the receiver keeps its database identity, and a later
     * update of the receiver overwrites the same row.
     */
    public void changeBibleData(Bible bible) {
        this.translation = bible.getTranslation();
        this.name = bible.getName();
        this.updateDate = bible.getUpdateDate();
        this.language = bible.getLanguage();
    }

    public Bible(int translation, String name, Date updateDate, String language) {
        this.translation = translation;
        this.name = name;
        this.updateDate = updateDate;
        this.language = language;
    }
    /**
     * Sets only the name, so translation stays 0 and the other fields stay null.
     */
    public Bible(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Parses the stored code with LocaleUtils.toLocale, so "en_GB" gives language en with country
     * GB. A null language gives null, and a malformed string makes LocaleUtils throw
     * IllegalArgumentException.
     */
    public Locale getLocale() {
        return LocaleUtils.toLocale(language);
    }

    public String getName() {
        return name;
    }

    public int getTranslation() {
        return translation;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslation(int translation) {
        this.translation = translation;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        return "Bible{" +
                "translation=" + translation +
                ", name='" + name + '\'' +
                ", updateDate=" + updateDate +
                ", language='" + language + '\'' +
                '}';
    }
}
