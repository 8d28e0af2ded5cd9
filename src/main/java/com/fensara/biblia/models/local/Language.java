/*
 * Describes a selectable language by a locale code plus either a literal name or a name resource
 * id; whichever constructor is used, the other name field stays null.
 */
package com.fensara.biblia.models.local;

public class Language {

    String lang;
    String name;
    Integer nameRes;

    public String getLocale () {
        return lang;
    }

    public String getName () {
        return name;
    }

    public Integer getNameRes () {
        return nameRes;
    }

    public Language (String lang, String name) {
        this.lang = lang;
        this.name = name;
    }
    public Language (String lang, int name) {
        this.lang = lang;
        this.nameRes = name;
    }
}
