/*
 * Row and Gson model of one day's readings. The JSON "text" field fills content and "dbId" maps to
 * the generated key. Title and content can be replaced after loading.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The readings of one day. The date is stored as "yyyy-MM-dd" text, so a lookup by date ignores the
 * time of day.
 */
@DatabaseTable
public class Reading implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(persisterClass = DateConverter.class)
    private Date date;

    @DatabaseField
    private String title;

    @SerializedName("text")
    @DatabaseField
    private String content;

    /**
     * ORMLite builds instances through this no-argument constructor.
     */
    public Reading() {
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setters change only this object; the stored row stays as it was until the object is
     * saved again.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
