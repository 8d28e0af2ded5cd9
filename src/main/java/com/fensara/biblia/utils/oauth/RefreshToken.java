/*
 * Immutable request body. The caller passes the grant type, so this class does not fix it to a
 * refresh grant.
 */
package com.fensara.biblia.utils.oauth;

/**
 * Body of the refresh grant sent to the token path; the names go out as client_id, client_secret,
 * grant_type and refresh_token.
 */
public class RefreshToken {
    private final String clientId;
    private final String clientSecret;
    private final String grantType;
    private final String refreshToken;

    public RefreshToken(String clientId, String clientSecret, String grantType, String refreshToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.refreshToken = refreshToken;
    }
}
