package com.fensara.biblia.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The signed-in user's profile as the API returns it; it is passed between screens as an extra.
 */
public class UserData implements Serializable {

    @Expose
    String  email;
    @Expose
    String  firstName;
    @Expose
    String  lastName;
    @Expose
    int     birthYear;
    @Expose
    boolean isFemale;

    public UserData (String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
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

    public String getLastName () {
        return lastName;
    }

    public boolean isFemale () {
        return isFemale;
    }
}
