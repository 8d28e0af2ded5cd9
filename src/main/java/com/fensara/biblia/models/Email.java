/*
 * Holds only the address for serialization and has no getters.
 */
package com.fensara.biblia.models;

/**
 * The body of the password reset and activation requests: the account's e-mail address.
 */
public class Email {

    private String email;

    public Email(String email) {
        this.email = email;
    }
}
