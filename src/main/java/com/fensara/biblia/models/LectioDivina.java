/*
 * Row and Gson model of one day's lectio divina. The JSON "text" field fills content, and "dbId"
 * maps to the generated key.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The lectio divina of one day. The date is stored as "yyyy-MM-dd" text, like the readings.
 */
@DatabaseTable
public class LectioDivina implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * DateConverter is the persister that writes this date in the day-only text form.
     */
    @DatabaseField(persisterClass = DateConverter.class)
    private Date date;

    @DatabaseField
    private String title;

    @SerializedName("text")
    @DatabaseField
    private String content;

    /**
     * ORMLite builds the rows it reads through this no-argument constructor.
     */
    public LectioDivina() {
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
