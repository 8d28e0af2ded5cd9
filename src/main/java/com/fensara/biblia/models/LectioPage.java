/*
 * Caches one pair of guide texts with an update marker as an ORMLite row. copyData overwrites the
 * content of an existing row while it keeps that row's id.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class LectioPage implements Serializable   {

    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String guide1;

    @DatabaseField
    private String guide2;

    /**
     * Kept as a plain String, not a Date, so no date parsing happens when it is stored or copied.
     */
    @DatabaseField
    private String updateDate;

    public void copyData(LectioPage page) {
        this.updateDate = page.getUpdateDate();
        this.guide1 = page.getGuide1();
        this.guide2 = page.getGuide2();
    }

    public String getGuide1() {
        return guide1;
    }

    public String getGuide2() {
        return guide2;
    }

    public String getUpdateDate() {
        return updateDate;
    }

}
