/*
 * Sets the inherited e-mail and name fields of User directly and leaves the rest of User at their
 * defaults.
 */
package com.fensara.biblia.models;

/**
 * The signed-in user's profile as the API returns it (the account's fields without a password); it
 * is passed between screens as an extra.
 */
public class UserData extends User {

    public UserData (String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
