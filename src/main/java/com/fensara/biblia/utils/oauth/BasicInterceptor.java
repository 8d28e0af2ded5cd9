/*
 * OkHttp interceptor that puts HTTP Basic credentials, built from two string resources, on every
 * request and adds a lang query parameter unless a path segment is translations or intros.
 */
package com.fensara.biblia.utils.oauth;

import android.content.Context;
import android.util.Base64;

import com.fensara.biblia.R;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicInterceptor implements Interceptor {

    Context context;
    String lang;

    public BasicInterceptor(Context context, String lang) {
        this.context = context;
        this.lang = lang;
    }

    /**
     * Joins the two resources as name:password and Base64-encodes them with NO_WRAP so the header
     * value stays on one line; it is rebuilt on each request.
     */
    String encodeCreds(Context context) {
        String credentials = context.getString(R.string.api_name) + ":" + context.getString(R.string.api_password);
        String basic = String.format("Basic %s", Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        return basic;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        HttpUrl url = request.url();
        // Compares whole path segments, so /api/translations/5 gets no lang while
        // /api/translationsX does.
        if (!url.pathSegments().contains("translations") && !url.pathSegments().contains("intros")) {
            HttpUrl newUrl = url.newBuilder()
                    .addQueryParameter("lang", lang)
                    .build();

            builder.url(newUrl);
        }
        // header replaces any Authorization value the caller already set.
        builder.header("Authorization", encodeCreds(context));

        return chain.proceed(builder.build());
    }
}
