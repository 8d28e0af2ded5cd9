/*
 * Immutable pair of a display name and an asset file name, both set only by the constructor.
 */
package com.fensara.biblia.models.local;

/**
 * A reader font: the name shown in the lists and the path of its file under the assets.
 */
public class Font {

    private String name;
    private String fileName;

    public Font (String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getFileName () {
        return fileName;
    }

    public String getName () {
        return name;
    }
}
