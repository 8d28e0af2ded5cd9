/*
 * Stores one hour entry, made of a name, a type code and text, as an ORMLite row read from JSON
 * through the @Expose fields. There are only getters, so values come from Gson or from the
 * database, and the database id is not read from JSON.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One hour of the weltatix; the fields use underscore names so they match the JSON keys without
 * renaming.
 */
@DatabaseTable
public class WeltatixHour implements Serializable
{
    @DatabaseField(generatedId = true)
    private int id;

    public String getHourNamePl() {
        return hour_name_pl;
    }

    @Expose
    @DatabaseField
    private String hour_name_pl;

    public int getHourType() {
        return hour_type;
    }

    @Expose
    @DatabaseField
    private int hour_type;

    public String getText() {
        return text;
    }

    @Expose
    @DatabaseField
    private String text;

    public WeltatixHour() {
    }

    /**
     * Each label follows the previous value with no separator between fields.
     */
    @Override
    public java.lang.String toString() {
        return "WeltatixHour{" +
                "hour_type=" + hour_type +
                "hour_name_pl=" + hour_name_pl +
                "text=" + text +
                '}';
    }
}
