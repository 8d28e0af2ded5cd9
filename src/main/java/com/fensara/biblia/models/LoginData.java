/*
 * Request body for a password login. Only the constructor sets the fields.
 */
package com.fensara.biblia.models;

/**
 * The body of a password login on the OAuth token path, which also takes refresh requests; the
 * grant type tells the two apart.
 */
public class LoginData {

    /**
     * Always "password"; the token path reads it to choose a password login.
     */
    private String grantType = "password";
    private String username;
    private String password;
    private String clientId;
    private String clientSecret;

    public LoginData(String username, String password, String clientId, String clientSecret) {
        this.username = username;
        this.password = password;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
