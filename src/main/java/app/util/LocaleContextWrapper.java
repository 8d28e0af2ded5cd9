/*
 * Applies a language saved in private shared preferences to a context. shouldAttachLocale reports
 * whether any language is saved. wrap reads the current locale from the resource configuration. If
 * the saved language is non-empty and differs, it makes that language the process default and sets
 * it on the configuration. It then wraps a context created from the configuration. The Modern and
 * Legacy helpers choose between the locale list API from Android N and the single locale field.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    private static String getSavedLanguage(Context context) {
        String prefname = "BIBLIA2016";
        SharedPreferences prefs = context.getSharedPreferences(prefname, MODE_PRIVATE);
        String language = prefs.getString("selected lang inter", null);
        return language;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getLocaleModern(Configuration config) {
        return config.getLocales().get(0);
    }

    public static Locale getLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setLocaleModern(Configuration config, Locale newLocale) {
        config.setLocale(newLocale);
    }

    public static void setLocaleLegacy(Configuration config, Locale newLocale) {
        config.locale = newLocale;
    }

    public static boolean shouldAttachLocale(Context context) {
        String language = getSavedLanguage(context);
        boolean shouldAttachLocale = language != null;
        AppLog.logDebug("LocaleContextWrapper", "shouldAttachLocale: " + shouldAttachLocale);
        return shouldAttachLocale;
    }

    @SuppressWarnings("deprecation")
    public static ContextWrapper wrap(Context context) {
        // wrap needs a saved language: a null value makes the equals call below throw, which
        // shouldAttachLocale lets callers check first.
        String language = getSavedLanguage(context);
        AppLog.logDebug("LocaleContextWrapper", "wrap ctx locale: " + language);
        Configuration config = context.getResources().getConfiguration();
        Locale locale = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                ? getLocaleModern(config)
                : getLocaleLegacy(config);
        // Only language codes are compared. A saved "pl" against a current pl_PL leaves the
        // configuration as it is, while "en" replaces it with a locale that has no country.
        if (!language.equals("") && !locale.getLanguage().equals(language)) {
            locale = new Locale(language);
            Locale.setDefault(locale);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                setLocaleModern(config, locale);
            } else {
                setLocaleLegacy(config, locale);
            }
        }
        // A configuration context is created even when nothing changed, so every call returns a
        // new wrapper.
        context = context.createConfigurationContext(config);
        return new LocaleContextWrapper(context);
    }

}
