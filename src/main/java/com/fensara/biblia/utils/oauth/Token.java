/*
 * Reads, writes and clears the token in SharedPreferences. The static load, isSaved and clear and
 * the instance method save all open the same private preferences file, named after the package.
 * Gson converts field names to and from underscore form, so the camelCase fields match the JSON
 * keys.
 */
package com.fensara.biblia.utils.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The OAuth token of the signed-in user, as the token path answers it (access_token, token_type,
 * refresh_token, expires_in, scope). It is kept as JSON under one key of the app's package-named
 * preferences file; a saved token means the user is signed in.
 */
public class Token {
    private static final String PREF_NAME = "Token";

    private String accessToken;
    private String tokenType;
    private String refreshToken;
    private int expiresIn;
    private String scope;

    public static boolean isSaved(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).contains(PREF_NAME);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().remove(PREF_NAME).apply();
    }

    public static Token load(Context context) {
        String json = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(PREF_NAME, null);
        // When no token is saved this returns null, so callers must check the result before using
        // it.
        if (json == null) return null;
        return gson().fromJson(json, Token.class);
    }

    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putString(PREF_NAME, gson().toJson(this));
        // apply writes to disk in the background, but the in-memory preferences see the new value
        // at once.
        editor.apply();
    }

    private static Gson gson() {
        // A new Gson is built on every call. Underscore naming turns accessToken into
        // access_token.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
