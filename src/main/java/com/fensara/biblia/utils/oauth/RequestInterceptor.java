/*
 * OkHttp interceptor for the app API that adds a lang query parameter (except on translations
 * paths) and, when a Token is stored, sends it as the Authorization header. On a 401 it refreshes
 * the token under a lock on OkHttpClient.class, which TwitterInterceptor also uses, then retries
 * once with the token reloaded from storage. When no token is stored the original request is sent
 * as it came, so it gets neither lang nor auth headers.
 */
package com.fensara.biblia.utils.oauth;

import android.content.Context;

import com.fensara.biblia.R;
import com.fensara.biblia.services.ApiService;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    ApiService api;
    Context context;
    String lang;

    public RequestInterceptor(ApiService api, Context context, String lang) {
        this.api = api;
        this.context = context;
        this.lang = lang;
    }

    /**
     * Builds a fresh AuthApi from ApiService and calls the refresh endpoint synchronously with the
     * client id, secret, the refresh_token grant and the stored refresh token, saving any returned
     * body. A completed call returns 203 and an IOException returns 401; intercept divides by 100,
     * so 203 gives 2 and continues, 401 gives 4 and stops.
     */
    private int refreshToken(Token token) {
        ApiService.AuthApi client = api
                .createRetrofit()
                .create(ApiService.AuthApi.class);
        try {
            retrofit2.Response<Token> response = client
                    .refreshToken(new RefreshToken(
                            context.getString(R.string.trainer_client_id),
                            context.getString(R.string.trainer_secret),
                            "refresh_token",
                            token.getRefreshToken()
                    ))
                    .execute();
            if(response.body()!=null) response.body().save(context);
            return 203;
        } catch (IOException e) {
            e.printStackTrace();
            return 401;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        HttpUrl url = request.url();
        if (!url.pathSegments().contains("translations")) {
            HttpUrl newUrl = url.newBuilder()
                    .addQueryParameter("lang", lang)
                    .build();

            builder.url(newUrl);
        }

        // Only a stored token leads to the Accept and Authorization headers and the refresh logic.
        if (Token.isSaved(context)) {
            builder.header("Accept", "application/json");
            Token token = Token.load(context);
            // Type and value are joined with a space, e.g. type Bearer and token abc give "Bearer
            // abc".
            builder.header("Authorization", String.format("%s %s", token.getTokenType(), token.getAccessToken()));

            // try the request
            Response originalResponse = chain.proceed(builder.build());

            if (originalResponse.code() == 401) {

                //refresh the access_token
                synchronized (OkHttpClient.class) {

                    // Reloading inside the lock lets a call that waited see a token another thread
                    // has already refreshed.
                    Token newToken = Token.load(context);
                    // A refresh happens only while the stored access token still equals the one
                    // that failed; if it has already changed, the code goes straight to the retry.
                    // A refresh reporting a non-2xx code hands the original 401 back to the
                    // caller.
                    if (newToken != null
                            && newToken.getAccessToken().equals(token.getAccessToken())
                            && refreshToken(newToken)/100 != 2) {
                        return originalResponse;
                    }

                    // Reload to pick up what refreshToken saved or what another thread stored.
                    newToken = Token.load(context);
                    builder.header("Authorization", String.format("%s %s", newToken.getTokenType(), newToken.getAccessToken()));
                    // The 401 must be closed before the request is sent again.
                    originalResponse.close();
                    // Only one retry is made; a second 401 is returned as it is.
                    return chain.proceed(builder.build());
                }

            } else {
                return originalResponse;
            }

        }
        else {
            return chain.proceed(request);
        }

    }
}
