/*
 * Builds a Retrofit client for a form-encoded POST API that returns reading streams and user ids,
 * using the base URL held in the fields. Callers pass the result of createRetrofit to Retrofit's
 * create together with the nested interface to get callable endpoints.
 */
package com.fensara.biblia.services;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.fensara.biblia.models.Streams;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class ReadingsApiService {

    Context context;

    String baseUrl;

    public interface ReadingsStreamsApi {
        /**
         * Every entry of the map is sent as a form field, and the Gson converter parses the
         * response into a list of Streams.
         */
        @FormUrlEncoded
        @POST("biblijni_api/czytania.php")
        Call<List<Streams>> getReadingStreams(
                @FieldMap() Map<String, String> fields);

        /**
         * The raw ResponseBody comes back unparsed, so the caller must read and interpret the
         * bytes itself.
         */
        @FormUrlEncoded
        @POST("biblijni_api/get_user.php")
        Call<ResponseBody> getUserId(
                @Field("appid") String appId,
                @Field("appkey") String appKey,
                @Field("userid") String userId);
    }

    public Retrofit createRetrofit() {
        // IDENTITY uses Java field names as JSON keys unchanged, and Date fields go through Gson's
        // DateTypeAdapter.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the interceptor logs nothing, so requests are only logged if this level is
        // raised.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging).build();

        // baseUrl must be set and must end with a slash or Retrofit rejects it. The relative
        // endpoint paths above are resolved against it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
