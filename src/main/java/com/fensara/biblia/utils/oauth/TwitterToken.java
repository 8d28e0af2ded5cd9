/*
 * Stores a TwitterToken as one JSON string under the TwitterToken key in SharedPreferences named
 * after the app package. Gson uses LOWER_CASE_WITH_UNDERSCORES, so camelCase fields are written
 * and read under snake_case JSON names; save and load must keep the same policy to round-trip.
 */
package com.fensara.biblia.utils.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class TwitterToken extends Token {
    private static final String PREF_NAME = "TwitterToken";

    /**
     * True once save has run and clear has not run since; it does not check that the JSON parses.
     */
    public static boolean isSaved(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.contains(PREF_NAME);
    }

    /**
     * apply removes the key from the in-memory preferences at once, so isSaved turns false
     * immediately while the disk write happens later.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE).edit().remove(PREF_NAME).apply();
    }

    public static TwitterToken load(Context context) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String json = sharedPref.getString(PREF_NAME, null);
        // Returns null when the key is absent, which the interceptor checks for.
        if(json==null) return null;
        return gson.fromJson(json, TwitterToken.class);
    }

    @Override
    public void save(Context context) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE).edit();
        String json = gson.toJson(this);
        editor.putString(PREF_NAME, json);
        // With apply, a later load sees the new value at once while the disk write is deferred.
        editor.apply();
    }
}
