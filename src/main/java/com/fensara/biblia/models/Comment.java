/*
 * A read-only value with four text fields and no setters. Because it is Serializable, it can be
 * put whole into a Bundle or an intent extra.
 */
package com.fensara.biblia.models;

import java.io.Serializable;

/**
 * The commentary on the readings of one day, as the API sends it.
 */
public class Comment implements Serializable {

    private String title;
    private String author;
    private String text;
    private String sourceText;

    public String getAuthor() {
        return author;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
