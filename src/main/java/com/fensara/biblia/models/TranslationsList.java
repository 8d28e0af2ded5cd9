/*
 * Pairs a language code with its list of Bible translations; two lists are equal when their lang
 * values match, whatever translations they hold.
 */
package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TranslationsList{
    @Expose
    String lang;
    @Expose
    List<Bible> translations;

    public TranslationsList(){}

    public TranslationsList(String lang){
        this.lang = lang;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o != null && (o instanceof TranslationsList) && ((TranslationsList)o).getLang().equals(this.lang);

    }

    public String getLang() {
        return lang;
    }

    public List<Bible> getTranslations() {
        return translations;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTranslations(List<Bible> translations) {
        this.translations = translations;
    }

    @Override
    public String toString() {
        // Expects translations to be set; each translation's toString is appended with no
        // separator.
        String result = "TrList "+lang+" ";
        for (int i=0;i<translations.size();i++) {
            result+=translations.get(i).toString();
        }
        return result;
    }
}
