/*
 * Reads and writes typed values in one private SharedPreferences file named BIBLIA2016, using the
 * context a subclass sets. The plain getters and setters take a key. getDownloadInfo and
 * getWidgetPriorities read fixed groups of keys into model objects, and markDownloaded sets four
 * of the download flags together.
 */
package com.fensara.biblia.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensara.biblia.models.local.DownloadInfo;
import com.fensara.biblia.models.local.WidgetPriorities;

public abstract class PrefsStore {

    Context context;

    public boolean getBoolean(String name, boolean value) {
        // getSharedPreferences returns the same cached instance for a name, so opening it on every
        // call does not reread the file. Reading a key through a getter of a different type than
        // it was written with throws ClassCastException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name, value);
    }

    /**
     * The four content flags have fixed keys and only the fifth key comes from the caller. Every
     * flag defaults to false until it is written.
     */
    public DownloadInfo getDownloadInfo(String key) {
        return new DownloadInfo(
                getBoolean("downloaded bible", false),
                getBoolean("downloaded dictionary", false),
                getBoolean("downloaded plans", false),
                getBoolean("downloaded prayers", false),
                getBoolean(key, false)
        );
    }

    public int getInt(String name, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, value);
    }

    /**
     * The Long default is unboxed, so passing null throws NullPointerException even when the key
     * exists.
     */
    public Long getLong(String name, Long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(name, value);
    }

    public String getString(String path, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        return sharedPreferences.getString(path, value);
    }

    /**
     * Each *2 getter only delegates to the matching getter with the same key and default.
     */
    public boolean getBoolean2(String name, boolean value) {
        return getBoolean(name, value);
    }

    public int getInt2(String name, int value) {
        return getInt(name, value);
    }

    public Long getLong2(String name, Long value) {
        return getLong(name, value);
    }

    public String getString2(String name, String value) {
        return getString(name, value);
    }

    public WidgetPriorities getWidgetPriorities() {
        // Reads eleven keys, each 0 until written, in the order the WidgetPriorities constructor
        // takes them.
        return new WidgetPriorities(
                getInt("bible priority", 0),
                getInt("weltatix priority", 0),
                getInt("patron priority", 0),
                getInt("pontifex priority", 0),
                getInt("prayers priority", 0),
                getInt("favourite prayers priority", 0),
                getInt("readings priority", 0),
                getInt("reading plans priority", 0),
                getInt("support priority", 0),
                getInt("lectio priority", 0),
                getInt("random priority", 0)
        );
    }

    public void markDownloaded() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("downloaded bible", true);
        editor.putBoolean("downloaded dictionary", true);
        editor.putBoolean("downloaded plans", true);
        editor.putBoolean("downloaded prayers", true);
        // commit writes to disk before returning, unlike the apply in the put methods, which
        // updates memory at once and writes in the background. All four flags land in one edit.
        editor.commit();
    }

    public void putInt(String name, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * The Long value is unboxed as well, so null throws NullPointerException.
     */
    public void putLong(String name, Long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public void putString(String name, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIBLIA2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }
}
