/*
 * Exercises the request interceptor's handling of a 401 on user calls. signInWithExpiredToken
 * signs in for real and then overwrites the stored token with one whose access part is "expired",
 * keeping either the real refresh token or a given one. With the real refresh token, the call
 * comes back 200 and the stored access token has been replaced. With the refresh token "unknown",
 * the refresh is refused, the 401 reaches the caller, and the stored token is left as it was.
 */
package com.fensara.biblia.utils.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fensara.biblia.services.ContextApiService;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * A user call answered 401 (the access token has expired) refreshes the token once and is sent
 * again with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    @ClassRule
    public static final AppTestSupport.Server server = new AppTestSupport.Server();

    /** Signs in, then stores a token whose access part the server no longer knows. */
    private static void signInWithExpiredToken(Context app, String email, String refreshToken) throws Exception {
        AppTestSupport.signIn(email, "secret12");
        Token token = Token.load(app);
        String expired = "{\"access_token\":\"expired\",\"token_type\":\"Bearer\",\"refresh_token\":\""
                + (refreshToken != null ? refreshToken : token.getRefreshToken()) + "\"}";
        new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(expired, Token.class).save(app);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInWithExpiredToken(app, "expired@example.com", null);

        retrofit2.Response<?> response = ContextApiService.fromContext(app).userApi().getUserData().execute();

        // A 200 can only come after a refresh and a resend, because the first attempt carries the
        // "expired" access token.
        assertEquals(200, response.code());
        assertNotEquals("expired", Token.load(app).getAccessToken());
    }

    @Test
    public void aRefusedRefreshHandsThe401Back() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInWithExpiredToken(app, "refused@example.com", "unknown");

        retrofit2.Response<?> response = ContextApiService.fromContext(app).userApi().getUserData().execute();

        assertEquals(401, response.code());
        // A failed refresh leaves the stored token unchanged, still "expired".
        assertEquals("expired", Token.load(app).getAccessToken());
    }
}
