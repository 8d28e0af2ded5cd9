/*
 * Checks whether an email address has a Gravatar account and, if it does, shows its avatar in an
 * ImageView. The address is trimmed, lowercased and MD5-hashed to hex. checkAccount requests that
 * hash as a path under baseUrl, and on a successful reply loadAvatar builds the image URL from the
 * same base and hash and hands it to Universal Image Loader. Subclasses supply context and
 * baseUrl.
 */
package com.fensara.biblia.services;

import adapters.DateAdapter;

import android.content.Context;
import android.widget.ImageView;

import callbacks.ResultCallback;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fensara.biblia.utils.oauth.BasicInterceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public abstract class GravatarService {

    Context context;

    String baseUrl;

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits. The & 0xff turns a negative byte such as -1 into 255, giving ff, and
     * the padding turns 10 into 0a. Returns an empty string if the runtime has no MD5.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] b = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte aB : b) {
                StringBuilder buf = new StringBuilder(Integer.toHexString(aB & 0xff));
                while (buf.length() < 2) {
                    buf.insert(0, "0");
                }
                builder.append(buf);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public GravatarApi gravatarApi() {
        return createRetrofit().create(GravatarApi.class);
    }

    /**
     * Trims spaces and lowercases the email before hashing, as loadAvatar does.
     * The same address in mixed case gives the same hash here and there.
     */
    public String emailHash(String email) {
        // The regex removes only space characters, not tabs or newlines.
        return md5Hex(email.replaceAll("^ +| +$", "").toLowerCase());
    }

    public interface GravatarApi {

        @GET("{hash}")
        Call<Void> getAccount(@Path("hash") String hash);
    }

    public Retrofit createRetrofit() {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new BasicInterceptor(context, "pl"))
                .build();


        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void checkAccount(String email, ImageView avatar, ResultCallback callback) {
        gravatarApi().getAccount(emailHash(email)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // The callback gets the outcome before the avatar load starts. Any non-2xx status,
                // such as 404, reports false, and so does a network failure.
                if (callback != null) callback.onResult(response.isSuccessful());
                // loadAvatar throws IllegalArgumentException for a null avatar, so a null
                // ImageView fails here after the callback has already reported success.
                if (response.isSuccessful()) loadAvatar(email, avatar);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback != null) callback.onResult(false);
            }
        });
    }

    public void loadAvatar(final String email, final ImageView avatar) {
        if (email == null || avatar == null)
            throw new IllegalArgumentException("Method arguments cannot be null");

        String e;
        e = email;
        while (e.endsWith(" ")) e = e.substring(0, e.length() - 1);
        while (e.startsWith(" ")) e = e.substring(1);
        e = e.toLowerCase();
        // Joining base and hash directly gives the URL Retrofit requested, because baseUrl has to
        // end in a slash. Hex.encodeHex yields lowercase digits, as md5Hex does.
        String url = baseUrl + new String(Hex.encodeHex(DigestUtils.md5(e)));
        // Nothing else sets the image loader up, so the first avatar does it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        ImageLoader.getInstance().displayImage(url, avatar);
    }
}
