/*
 * Describes an account holder with email, password, names, birth year, a gender flag, an auth key
 * and a language, all marked @Expose for Gson. Besides the plain accessors, save writes the first
 * name, last name and email into the app's private SharedPreferences file, which is named after
 * the package. load reads those three back, so a round trip restores only those fields; the rest
 * come from the constructors or setters.
 */
package com.fensara.biblia.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class User implements Serializable {

    @Expose
    String  email;
    @Expose
    String  password;
    @Expose
    String  firstName;
    @Expose
    String  lastName;
    @Expose
    int     birthYear;
    @Expose
    boolean isFemale;
    @Expose
    String  authKey;
    @Expose
    String  lang;

    public User (String email, String password, String firstName, String lastName, int birthYear, boolean isFemale, String lang) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthYear = birthYear;
        this.isFemale = isFemale;
        this.lang = lang;
    }

    /**
     * Starts the three persisted text fields as empty strings rather than null, matching the
     * defaults that load uses; password, authKey and lang stay null.
     */
    public User () {
        this.email = "";
        this.firstName = "";
        this.lastName = "";
    }

    public String getAuthKey () {
        return authKey;
    }


    public int getBirthYear () {
        return birthYear;
    }

    public String getEmail () {
        return email;
    }

    public String getFirstName () {
        return firstName;
    }

    public String getLangType () {
        return lang;
    }

    public String getLastName () {
        return lastName;
    }

    public String getPassword () {
        return password;
    }

    public boolean isFemale () {
        return isFemale;
    }

    /**
     * A missing key falls back to "", so calling load before any save yields empty names and email
     * rather than null.
     */
    public void load (Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        firstName = prefs.getString("user_firstname", "");
        lastName = prefs.getString("user_lastname", "");
        email = prefs.getString("user_email", "");
    }

    public void save (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                                 .edit();

        editor.putString("user_firstname", firstName);
        editor.putString("user_lastname", lastName);
        editor.putString("user_email", email);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after still sees the new values.
        editor.apply();
    }

    public void setAuthKey (String authKey) {
        this.authKey = authKey;
    }

    public void setBirthYear (int birthYear) {
        this.birthYear = birthYear;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public void setFirstName (String firstName) {
        this.firstName = firstName;
    }

    public void setIsFemale (boolean isFemale) {
        this.isFemale = isFemale;
    }

    public void setLangType (String lang) {
        this.lang = lang;
    }

    public void setLastName (String lastName) {
        this.lastName = lastName;
    }

    public void setPassword (String password) {
        this.password = password;
    }

    /**
     * Unlike the no-arg constructor, this leaves firstName and lastName null.
     */
    public User (String email, String password, String lang) {
        this.email = email;
        this.password = password;
        this.lang = lang;
    }

    public User (String lang) {
        this.lang = lang;
    }
}
