/*
 * Stores a dictionary entry as an ORMLite row and a Gson object, and shows it by name in text
 * lists through TextItem. slug must be called after the name is set and before saving, so the
 * stored slug matches the name.
 */
package com.fensara.biblia.models;

import items.TextItem;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.Normalizer;

/**
 * A dictionary entry. Its list label is the name; slug is the name stripped to ASCII, which the
 * search matches.
 */
@DatabaseTable
public class Dictionary implements Serializable, TextItem {

    /**
     * Gson maps this local key to "dbId", so a plain "id" in the JSON does not fill it.
     */
    @SerializedName("dbId")
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String slug;

    @DatabaseField
    private String description;

    public Dictionary() {
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * Builds the slug from the name the same way Prayer.slug does from the title, turning "Łódź"
     * into "Lodz". A null name throws.
     */
    public void slug() {
        String sl = getName().replaceAll("ł", "l").replaceAll("Ł", "L");
        sl = Normalizer.normalize(sl, Normalizer.Form.NFD);
        // NFD splits each accented letter into a base letter plus a combining mark, and this step
        // drops every non-ASCII character. ł has no such decomposition, which is why it is
        // replaced explicitly above.
        sl = sl.replaceAll("[^\\p{ASCII}]", "");
        slug = sl;
    }
}
