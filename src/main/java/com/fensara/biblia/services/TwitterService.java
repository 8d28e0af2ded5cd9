/*
 * Builds a Retrofit client for a timeline API and its OAuth token endpoint, mapping JSON with
 * snake_case names and passing every request through a BasicInterceptor. context and baseUrl must
 * be set before createRetrofit runs.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.fensara.biblia.models.Tweet;
import com.fensara.biblia.utils.oauth.BasicInterceptor;
import com.fensara.biblia.utils.oauth.TwitterToken;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public abstract class TwitterService {

    Context context;

    String baseUrl;

    LanguagesService languagesService;

    public interface TwitterApi {
        /**
         * Each map entry becomes a query parameter of the timeline request.
         */
        @GET("statuses/user_timeline.json")
        Call<List<Tweet>> getTweets(@QueryMap Map<String, String> params);
    }

    public interface OAuthApi {
        /**
         * The leading slash makes the path resolve from the host root, ignoring any path in
         * baseUrl. The single argument is sent as the grant_type form field.
         */
        @FormUrlEncoded
        @POST("/oauth2/token")
        Call<TwitterToken> getToken(@Field("grant_type") String influence);
    }

    public Retrofit createRetrofit() {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order they are added. The logging one, set to NONE, records
        // nothing, and BasicInterceptor is built with the context and the string "pl".
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new BasicInterceptor(context, "pl"))
                .build();

        // baseUrl must end with a slash or Retrofit rejects it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
