/*
 * Row and Gson model of one weltatix. The JSON supplies the name and hours. setDate must be called
 * before saving, or the date column is left empty.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * One weltatix of a day with its hours. The date is set when it is saved and stored as
 * "yyyy-MM-dd" text; the hours are stored as one serialized column.
 */
@DatabaseTable
public class Weltatix implements Serializable {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(persisterClass = DateConverter.class)
    private Date date;

    @DatabaseField
    private String name;

    /**
     * The whole array is stored as serialized bytes in one column, so WeltatixHour must be
     * Serializable and the hours cannot be queried.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private WeltatixHour[] hours;

    public Weltatix() {
    }

    public Date getDate() {
        return date;
    }

    public WeltatixHour[] getHours() {
        return hours;
    }

    public String getName() {
        return name;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
