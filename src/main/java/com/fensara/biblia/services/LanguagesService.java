/*
 * Tracks the chosen interface language, content language and Bible translation. The choices, and
 * the downloaded lists of content languages and translations, are kept in PrefsStore as ints,
 * strings and Gson JSON. The instance initializer seeds built-in language lists.
 * loadContentLanguages and loadTranslations replace the in-memory data from stored JSON, and the
 * save methods write JSON and then swap the fields. The content language is stored as a locale
 * code and the interface language as a list index. isFeatureEnabled gates features on the resolved
 * content language and translation language. The preferences field must be injected before any
 * method is called.
 */
package com.fensara.biblia.services;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Bible;
import com.fensara.biblia.models.local.Language;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LanguagesService {
    // Staty
    public enum LanguageFeature {
        READING_COMMENTS,
        READING_PREPEND_TITLE,
        TEXT_TO_SPEECH,
        CHAPTER_TEXT_TO_SPEECH,
        DICTIONARY_SEARCH,
        MENU_DICTIONARY,
        MENU_READING_SCHEDULE,
        MENU_LECTIO_DIVINA,
        MENU_DAY_PATRON,
        WIDGET_LECTIO_DIVINA,
        WIDGET_PATRON,
        WIDGET_RANDOM_FRAGMENT,
        WIDGET_READING_SCHEDULE
    }

    // Injects
    PrefsStore preferences;
    /**
     * Holds Language entries that carry string-resource names. The index stored under "selected
     * lang inter key" is a position in this list, so reordering it changes what a saved selection
     * points to.
     */
    List interfaceLanguages;
    /**
     * Holds Language entries with display names. loadContentLanguages and saveContentLanguages may
     * replace this list.
     */
    List contentLanguages;
    /**
     * Maps a language code to its list of Bible translations. It stays empty until
     * loadTranslations or saveTranslations fills it.
     */
    HashMap translationsByLanguage = new HashMap<>();
    /**
     * Captured once at construction, unlike getContentLanguageIndex, which reads the default
     * locale on every call.
     */
    String deviceLanguage = Locale.getDefault().getLanguage();

    {
        // Anonymous ArrayList subclasses fill themselves in their own initializers. This runs
        // before any constructor body.
        this.interfaceLanguages = new ArrayList() {
            {
                add(new Language("pl", R.string.polish));
                add(new Language("en", R.string.english));
                add(new Language("bg", R.string.bulgarian));
                add(new Language("ru", R.string.russian));
            }
        };
        this.contentLanguages = new ArrayList() {
            {
                add(new Language("pl", "polski"));
                add(new Language("bg", "bu\u0142garski"));
                add(new Language("ru", "rosyjski"));
            }
        };
    }

    /**
     * Aktualizujemy preferencje domyślnego tłumaczenia (jeśli nie zostały ustawione)
     *
     * @param translationLanguage Język domyślnego tłumaczenia, jeśli będzie on dostępny dla danego języka
     */
    public void selectDefaultTranslation(final String translationLanguage) {
        // -1 means no translation has been stored yet. If one is stored, the method does nothing.
        final int translationId = this.preferences.getInt2("translation_id", -1);
        Iterator it;
        Map.Entry pair;
        List<Bible> bibles;
        int i;
        Bible bible;
        if (translationId == -1) {
            it = this.translationsByLanguage.entrySet().iterator();
            while (it.hasNext()) {
                pair = (Map.Entry) it.next();
                bibles = (List<Bible>) pair.getValue();

                // The key test does not depend on i, so for a matching language the first Bible is
                // used and the method returns at once. A matching language with an empty list is
                // passed over. Example: "ru" mapped to a list whose first Bible has translation 7
                // stores 7.
                for (i = 0; i < bibles.size(); i++) {
                    bible = bibles.get(i);
                    if (((String) pair.getKey()).equals(translationLanguage)) {
                        if (((String) pair.getKey()).equals("pl")) {
                            this.preferences.putInt("translation_id", 19);
                        } else {
                            this.preferences.putInt("translation_id", bible.getTranslation());
                        }
                        return;
                    }
                }
            }

            // Reached when no language matches or the map was never loaded.
            this.preferences.putInt("translation_id", 19);
        }
    }

    /**
     * Ustawiamy język treści zgodny z językiem interfejsu (jeśli jest dostępny)
     */
    public void selectContentLanguageFromInterface() {
        final List contentLanguages = this.contentLanguages;
        if (contentLanguages != null) {
            for (Language language : (List<Language>) contentLanguages) {
                // There is no break, so if several entries share the locale the last one is
                // stored.
                if (language.getLocale().equals(this.getInterfaceLanguageCode())) {
                    this.setContentLanguageIndex(this.contentLanguages.indexOf(language));
                }
            }
        }
    }

    /**
     * Ustawiamy język interfejsu zgodny z językiem treści (jeśli jest dostępny)
     */
    public void selectInterfaceLanguageFromContent() {
        final List interfaceLanguages = this.interfaceLanguages;
        if (interfaceLanguages != null) {
            for (Language language : (List<Language>) interfaceLanguages) {
                if (language.getLocale().equals(this.getContentLanguageCode())) {
                    this.setInterfaceLanguageIndex(this.interfaceLanguages.indexOf(language));
                }
            }
        }
    }

    public String getContentLanguageName() {
        final int index = this.getContentLanguageIndex();
        // -1 occurs when the content list is empty or null, or when neither the resolved locale
        // nor "pl" is in it.
        if (index == -1) {
            return "";
        }
        return ((Language) this.contentLanguages.get(index)).getName();
    }

    /**
     * Checks whether the current interface language code is also among the content languages.
     */
    public boolean isInterfaceLanguageAvailable() {
        final List<Language> contentLanguages = this.contentLanguages;
        if (contentLanguages != null) {
            for (Language language : contentLanguages) {
                if (language.getLocale().equals(this.getInterfaceLanguageCode())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks whether the current content language code is also among the interface languages.
     */
    public boolean isContentLanguageAvailable() {
        final List<Language> interfaceLanguages = this.interfaceLanguages;
        if (interfaceLanguages != null) {
            for (Language language : interfaceLanguages) {
                if (language.getLocale().equals(this.getContentLanguageCode())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isFeatureEnabled(final LanguageFeature feature) {
        switch (feature) {
            case READING_COMMENTS:
            case TEXT_TO_SPEECH:
                // Comments and speech depend on the content language, while the two features below
                // depend on the language of the selected translation.
                return !this.getContentLanguageCode().equals("bg");
            case CHAPTER_TEXT_TO_SPEECH:
            case READING_PREPEND_TITLE:
                return !this.getSelectedTranslationLanguage().equals("bg");
            case DICTIONARY_SEARCH:
            case MENU_DICTIONARY:
            case MENU_READING_SCHEDULE:
            case MENU_LECTIO_DIVINA:
            case MENU_DAY_PATRON:
            case WIDGET_LECTIO_DIVINA:
            case WIDGET_PATRON:
            case WIDGET_RANDOM_FRAGMENT:
            case WIDGET_READING_SCHEDULE:
                // When no content language resolves, the code is "", so these features stay
                // enabled.
                return !this.getContentLanguageCode().equals("bg") && !this.getContentLanguageCode().equals("ru");
            default:
                return true;
        }
    }

    /**
     * Does not reload from preferences, so the result reflects the in-memory list.
     */
    public List getContentLanguageNames() {
        if (this.contentLanguages == null) {
            return new ArrayList();
        }
        List<String> languages = new ArrayList<>(this.contentLanguages.size());
        for (Language language : (List<Language>) this.contentLanguages) {
            languages.add(language.getName());
        }
        return languages;
    }

    /**
     * The integers are string-resource ids, in the same order as the interface index.
     */
    public List getInterfaceLanguageNameResList() {
        List<Integer> languages = new ArrayList<>(this.interfaceLanguages.size());
        for (Language language : (List<Language>) this.interfaceLanguages) {
            languages.add(language.getNameRes());
        }
        return languages;
    }

    public int getContentLanguageIndex() {
        // Reloads the stored list on every call, so the language code, name and feature checks
        // built on this method see the saved list.
        this.loadContentLanguages();

        // Resolution order is the stored locale, else the device language, else "pl", else -1.
        // Example: nothing stored on an "ru" device gives index 2 in the built-in list. A stored
        // "de" that is missing from the list falls through to "pl", not to the device language.
        String currentLanguage = this.preferences.getString2("selected lang cont", null);
        if (currentLanguage == null) {
            currentLanguage = Locale.getDefault().getLanguage();
        }

        if (this.contentLanguages != null && !this.contentLanguages.isEmpty()) {
            for (Language language : (List<Language>) this.contentLanguages) {
                if (language != null && language.getLocale().equals(currentLanguage)) {
                    return this.contentLanguages.indexOf(language);
                }
            }

            // Jeśli nie ma zarejestrowanego języka, wybieramy domyślny język polski
            for (Language language : (List<Language>) this.contentLanguages) {
                if ((language != null) && language.getLocale().equals("pl")) {
                    return this.contentLanguages.indexOf(language);
                }
            }
        }

        return -1;
    }

    public String getContentLanguageCode() {
        final int index = this.getContentLanguageIndex();
        // Out-of-range indexes give "" instead of throwing.
        if (index == -1 || this.contentLanguages == null || this.contentLanguages.size() == 0
            || (index >= this.contentLanguages.size())) {
            return "";
        }

        final Language contentLanguage = (Language) this.contentLanguages.get(index);
        return (contentLanguage == null) ? "" : contentLanguage.getLocale();
    }

    public int getInterfaceLanguageNameRes() {
        final int index = this.getInterfaceLanguageIndex();

        // The index is used unchecked, so a stored index outside the list throws
        // IndexOutOfBoundsException.
        final Language language = (Language) this.interfaceLanguages.get(index);

        return language.getNameRes();
    }

    public int getInterfaceLanguageIndex() {
        // With nothing stored, the default is the entry whose locale matches the device, else 0.
        // Example: an "en" device gives 1. A stored value overrides this.
        int defaultIndex = 0;
        if (this.interfaceLanguages != null) {
            for (Language language : (List<Language>) this.interfaceLanguages) {
                if (language.getLocale().compareTo(this.deviceLanguage) == 0) {
                    defaultIndex = this.interfaceLanguages.indexOf(language);
                }
            }

        }

        return this.preferences.getInt2("selected lang inter key", defaultIndex);
    }

    public String getInterfaceLanguageCode() {
        final int index = this.getInterfaceLanguageIndex();

        final Language language = (Language) this.interfaceLanguages.get(index);

        return language.getLocale();
    }

    public String getSelectedTranslationLabel() {
        // The default here is 1, not -1. Unlike getSelectedTranslationLanguage, this method does
        // not reload translations and uses the map already in memory.
        final int translationId = this.preferences.getInt2("translation_id", 1);

        String translationLabel = "";
        List<Bible> bibles;
        Iterator it = this.translationsByLanguage.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            bibles = (List<Bible>) pair.getValue();

            for (int i = 0; i < bibles.size(); i++) {
                final Bible bible = bibles.get(i);
                if (bible.getTranslation() == translationId) {
                    // Example: a Bible with language "ru" and name "X" gives "[RU] X".
                    return "[" + bible.getLanguage().toUpperCase() + "]" + " " + bible.getName();
                }
            }
        }

        return translationLabel;
    }

    public String getSelectedTranslationLanguage() {
        this.loadTranslations();

        final int translationId = this.preferences.getInt2("translation_id", 1);

        List<Bible> bibles;
        Iterator it = this.translationsByLanguage.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            bibles = (List<Bible>) pair.getValue();

            for (int i = 0; i < bibles.size(); i++) {
                final Bible bible = bibles.get(i);
                if (bible.getTranslation() == translationId) {
                    return (String) pair.getKey();
                }
            }
        }

        // Returned when the stored id is not in any list or the map is empty.
        return "pl";
    }

    /**
     * Wczytujemy języki dla treści
     */
    public void loadContentLanguages() {
        // This naming policy turns Java field names such as nameRes into JSON keys such as
        // name_res. It must match the policy used by the save methods.
        final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
        final String contentLanguagesJson = this.preferences.getString2("available lang content", null);
        // The list is replaced only when JSON is stored and the current list is not null. clear()
        // empties the old list object itself, including for anyone else who holds it.
        if (contentLanguagesJson != null && this.contentLanguages != null) {
            this.contentLanguages.clear();
            // A JsonSyntaxException is not caught here, so it reaches callers such as
            // getContentLanguageIndex.
            this.contentLanguages = (List) gson.fromJson(contentLanguagesJson, (new TypeToken<ArrayList<Language>>() {
            }).getType());
        }
    }

    /**
     * Wczytujemy dostępne tłumaczenia
     */
    public void loadTranslations() {
        final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
        final String translationsJson = this.preferences.getString2("available translations", null);
        if (translationsJson != null) {
            // The map is cleared before parsing, so malformed JSON leaves it empty: the exception
            // is printed and the assignment never runs.
            this.translationsByLanguage.clear();
            Type typeOfHashMap = new TypeToken<HashMap<String, List<Bible>>>() {
            }.getType();
            try {
                this.translationsByLanguage = (HashMap) gson.fromJson(translationsJson, typeOfHashMap);
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zapisujemy dostępne języki dla treści
     */
    public void saveContentLanguages(List contentLanguages) {
        final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
        final Type listTranslationsType = new TypeToken<List<Language>>() {
        }.getType();
        final String languagesJson = gson.toJson(contentLanguages, listTranslationsType);
        this.preferences.putString("available lang content", languagesJson);
        // The field holds the caller's list object itself.
        this.contentLanguages = contentLanguages;
    }

    /**
     * Ustawiamy indeks wybranego języka dla treści
     *
     * @param index Indeks języka
     */
    public void setContentLanguageIndex(final int index) {
        // Stores the locale code, not the index, so getContentLanguageIndex finds the selection
        // even if the list order changes. An index out of range throws.
        this.preferences.putString("selected lang cont", ((Language) this.contentLanguages.get(index)).getLocale());
    }

    /**
     * Ustawiamy indeks wybranego języka dla interfejsu
     *
     * @param index Indeks języka
     */
    public void setInterfaceLanguageIndex(final int index) {
        // getInterfaceLanguageIndex reads this index. The locale goes under a separate key.
        this.preferences.putInt("selected lang inter key", index);
        this.preferences
            .putString("selected lang inter", ((Language) this.interfaceLanguages.get(index)).getLocale());
    }

    /**
     * Zapisujemy dostępne tłumaczenia
     *
     * @param translations HashMap dostępnych tłumaczeń
     */
    public void saveTranslations(final HashMap translations) {
        final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
        Type mapType = new TypeToken<HashMap<String, List<Bible>>>() {
        }.getType();
        String translationsJson = gson.toJson(translations, mapType);
        this.preferences.putString("available translations", translationsJson);
        // The field holds the caller's map object itself.
        this.translationsByLanguage = translations;
    }
}
