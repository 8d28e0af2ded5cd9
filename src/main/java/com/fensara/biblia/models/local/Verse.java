/*
 * Immutable holder filled by the constructor. index is the position in the chapter and id is the
 * printed label, and the two can differ.
 */
package com.fensara.biblia.models.local;

/**
 * A selected verse of the open chapter: its index in the chapter, its label (e.g. "5" or "5a")
 * and its text.
 */
public class Verse {

    private int    index;
    private String id;
    private String content;

    public Verse (int index, String id, String content) {
        this.index = index;
        this.id = id;
        this.content = content;
    }

    public String getContent () {
        return content;
    }

    public String getId () {
        return id;
    }

    public int getIndex () {
        return index;
    }
}
