/*
 * OkHttp interceptor that authorises requests with a token fetched by a client_credentials call
 * and stored as a TwitterToken. If nothing is stored it fetches a token before the first send. On
 * a 401 or 400 response it refreshes under the OkHttpClient.class lock also used by
 * RequestInterceptor and retries once with the reloaded token.
 */
package com.fensara.biblia.utils.oauth;

import android.content.Context;

import com.fensara.biblia.services.TwitterService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TwitterInterceptor implements Interceptor {
    TwitterService api;
    Context context;

    public TwitterInterceptor(TwitterService api, Context context) {
        this.api = api;
        this.context = context;
    }

    /**
     * Calls OAuthApi synchronously with the client_credentials grant and saves any body. It
     * returns 203 once a response arrives and 400 only on IOException; intercept checks for
     * exactly 400 before the first send and for a hundreds digit other than 2 after a failed
     * response.
     */
    private int refreshToken() {
        TwitterService.OAuthApi client = api
                .createRetrofit()
                .create(TwitterService.OAuthApi.class);
        try {
            retrofit2.Response<TwitterToken> response = client
                    .getToken("client_credentials")
                    .execute();
            if(response.body()!=null) response.body().save(context);
            return 203;
        } catch (IOException e) {
            e.printStackTrace();
            return 400;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        if (!TwitterToken.isSaved(context)) {
            // A failed fetch sends the original request with no added headers.
            if (refreshToken() == 400) return chain.proceed(request);
        }

            builder.header("Accept", "application/json");
            Token token = TwitterToken.load(context);
            // When load returns null, the request goes out with Accept but no Authorization.
            if(token!=null)
                builder.header("Authorization", String.format("%s %s", token.getTokenType(), token.getAccessToken()));

            // try the request
            Response originalResponse = chain.proceed(builder.build());

            // 400 is handled like 401, so either status leads to one refresh and retry.
            if (originalResponse.code() == 401 || originalResponse.code() == 400) {

                //refresh the access_token
                synchronized (OkHttpClient.class) {

                    Token newToken = TwitterToken.load(context);
                    // Refresh only when both tokens exist and the stored access token still equals
                    // the one just sent; otherwise the retry uses whatever is stored now.
                    if (token != null && newToken != null
                            && newToken.getAccessToken()!=null
                            && newToken.getAccessToken().equals(token.getAccessToken())
                            && refreshToken()/100 != 2) {
                        return originalResponse;
                    }

                    newToken = TwitterToken.load(context);
                    if(newToken !=null)
                    builder.header("Authorization", String.format("%s %s", newToken.getTokenType(), newToken.getAccessToken()));
                    // The failed response is closed before the request is sent again through the
                    // chain.
                    originalResponse.close();
                    return chain.proceed(builder.build());
                }

            } else {
                return originalResponse;
            }
    }
}
