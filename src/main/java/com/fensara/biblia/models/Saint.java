/*
 * A read-only value filled from the API. Because it is Serializable, it can be passed whole
 * between screens.
 */
package com.fensara.biblia.models;

import java.io.Serializable;

/**
 * The saint of one day, as the API sends it: a name and a text about the saint.
 */
public class Saint implements Serializable {

    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
