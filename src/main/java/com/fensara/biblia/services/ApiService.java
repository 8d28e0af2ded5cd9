/*
 * Builds Retrofit clients for the app's REST endpoints and declares those endpoints as nested
 * Retrofit interfaces. Subclasses supply context, baseUrl and languagesService. Each accessor,
 * such as bibleApi(), then builds a fresh Gson, OkHttpClient and Retrofit and asks Retrofit for an
 * implementation of one interface. Every accessor except userApi() goes through createRetrofit,
 * whose client adds a BasicInterceptor; userApi() goes through createAuthRetrofit, whose
 * RequestInterceptor also receives this service. Calls come back as Retrofit Call objects, so the
 * caller chooses whether to execute or enqueue them.
 */
package com.fensara.biblia.services;

import adapters.DateAdapter;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fensara.biblia.models.ApiResponse;
import com.fensara.biblia.models.Book;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.models.Comment;
import com.fensara.biblia.models.Dictionary;
import com.fensara.biblia.models.Email;
import com.fensara.biblia.models.Extra;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.FavouriteVerses;
import com.fensara.biblia.models.Introduction;
import com.fensara.biblia.models.LectioDivina;
import com.fensara.biblia.models.LectioPage;
import com.fensara.biblia.models.LoginData;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.Page;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.models.Reading;
import com.fensara.biblia.models.ReadingPlan;
import com.fensara.biblia.models.ReadingPlansProgressItem;
import com.fensara.biblia.models.Saint;
import com.fensara.biblia.models.TranslationsList;
import com.fensara.biblia.models.User;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.models.local.Language;
import com.fensara.biblia.models.local.UpdateItems;
import com.fensara.biblia.utils.oauth.BasicInterceptor;
import com.fensara.biblia.utils.oauth.RefreshToken;
import com.fensara.biblia.utils.oauth.RequestInterceptor;
import com.fensara.biblia.utils.oauth.Token;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public abstract class ApiService {

    /**
     * The three fields below are not set in this class, and every client build reads them, so a
     * subclass must assign them before any API accessor runs.
     */
    Context context;

    String baseUrl;

    LanguagesService languagesService;

    /**
     * A new SimpleDateFormat is made on each call and uses the device's default time zone, so the
     * day written follows that zone. The output is a four-digit year, a two-digit month and a
     * two-digit day joined by hyphens.
     */
    public String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Each accessor builds a whole new Retrofit stack, so the content language is read again on
     * every call. A language change therefore reaches API objects fetched afterwards, while an
     * object fetched earlier keeps the old language.
     */
    public AboutApi aboutApi() {
        return createRetrofit().create(AboutApi.class);
    }

    public AuthApi authApi() {
        return createRetrofit().create(AuthApi.class);
    }

    /**
     * The setup matches createRetrofit except for the interceptor: RequestInterceptor is handed
     * this service as well as the context and language.
     */
    public Retrofit createAuthRetrofit() {
        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as translationId to the JSON key
        // translation_id in both directions, and DateAdapter handles every Date field.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();

        // The language is read once here and fixed into the interceptor, so requests through this
        // client keep it even if the setting changes later.
        final String language = languagesService.getContentLanguageCode();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass requests through without writing anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new RequestInterceptor(this, context, language))
                .build();


        // Retrofit rejects a base URL whose path lacks a trailing slash, and the relative paths in
        // the interfaces below are resolved against it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public BibleApi bibleApi() {
        return createRetrofit().create(BibleApi.class);
    }

    public WeltatixApi weltatixApi() {
        return createRetrofit().create(WeltatixApi.class);
    }

    public DictionaryApi dictionaryApi() {
        return createRetrofit().create(DictionaryApi.class);
    }

    public ExtrasApi extrasApi() {
        return createRetrofit().create(ExtrasApi.class);
    }

    public interface LanguagesApi {

        @GET("languages")
        Call<List<Language>> getContentLanguages();
    }

    public LanguagesApi languagesApi() {
        return createRetrofit().create(LanguagesApi.class);
    }

    public LectioDivinaApi lectioDivinaApi() {
        return createRetrofit().create(LectioDivinaApi.class);
    }

    public PrayersApi prayersApi() {
        return createRetrofit().create(PrayersApi.class);
    }

    public ReadingPlansApi readingPlansApi() {
        return createRetrofit().create(ReadingPlansApi.class);
    }

    public ReadingsApi readingsApi() {
        return createRetrofit().create(ReadingsApi.class);
    }

    /**
     * Every accessor except userApi() uses this builder. Its BasicInterceptor receives the context
     * and language but not this service.
     */
    public Retrofit createRetrofit() {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();

        final String language = languagesService.getContentLanguageCode();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new BasicInterceptor(context, language))
                .build();


        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public SaintApi saintApi() {
        return createRetrofit().create(SaintApi.class);
    }

    public SupportApi supportApi() {
        return createRetrofit().create(SupportApi.class);
    }

    /**
     * This is the only accessor built on createAuthRetrofit, and all of its paths are under users.
     */
    public UserApi userApi() {
        return createAuthRetrofit().create(UserApi.class);
    }

    /**
     * Checks local token storage through Token.isSaved; no request is sent.
     */
    public boolean isLoggedIn() {
        return Token.isSaved(context);
    }

    public interface AboutApi {

        @GET("pages/about")
        Call<Page> getAbout();
    }

    public interface AuthApi {

        @POST("users")
        Call<User> registerUser(@Body User user);

        @POST("users_rodo")
        Call<User> updateRODOUser(@Body User user);

        /**
         * A path that starts with a slash replaces the whole path of baseUrl, so both token calls
         * go to /o/token/ at the host root. Login and refresh share this endpoint and differ only
         * in the body type.
         */
        @POST("/o/token/")
        Call<Token> loginUser(@Body LoginData loginData);

        @POST("/o/token/")
        Call<Token> refreshToken(@Body RefreshToken refreshToken);

        @POST("user/reset_password")
        Call<User> resetPassword(@Body Email email);

        @POST("user/resend_activation")
        Call<User> resendActivation(@Body Email email);
    }

    public interface BibleApi {

        @GET("books/translations")
        Call<List<TranslationsList>> getTranslations();

        @GET("books")
        Call<List<Book>> getBible(@Query("translation") int translationId);

        /**
         * The long timestamp is sent as its decimal text, next to the language code.
         */
        @GET("last-updated")
        Call<UpdateItems> lastUpdated(@Query("timestamp") long timestamp, @Query("lang") String lang);

        @GET("intros")
        Call<List<Introduction>> getIntroductions(@Query("translation") int translationId);
    }

    public interface WeltatixApi {

        @GET("newbreviary")
        Call<Weltatix[]> getWeltatix(@Query("date") String date);
    }

    public interface DictionaryApi {

        @GET("dictionary")
        Call<List<Dictionary>> getDictionary();
    }

    public interface ExtrasApi {

        @GET("extras")
        Call<List<Extra>> getExtras();
    }

    public interface LectioDivinaApi {

        @GET("lectioguide")
        Call<LectioPage> getLectioGuide();

        /**
         * Each QueryMap entry is added as its own query parameter after year, month and day. The
         * three date parts are sent exactly as the given strings, with no padding applied here.
         */
        @GET("lectiodivina")
        Call<List<LectioDivina>> getReading(@Query("year") String year,
                                            @Query("month") String month,
                                            @Query("day") String day,
                                            @QueryMap Map<String, String> options
        );
    }

    public interface PrayersApi {

        @GET("prayers")
        Call<List<PrayerType>> getPrayers();
    }

    public interface ReadingPlansApi {

        @GET("plans")
        Call<List<ReadingPlan>> getReadingPlans();

        /**
         * The plan id fills the {id} segment, so id 7 requests plan/7/explanation.
         */
        @GET("plan/{id}/explanation")
        Call<Page> getPage(@Path("id") int planId);

        /**
         * Same path as UserApi.getPlanProgress, but built on createRetrofit, so the request passes
         * through BasicInterceptor instead of RequestInterceptor.
         */
        @GET("users/plans")
        Call<List<ReadingPlansProgressItem>> getProgress();
    }

    public interface ReadingsApi {

        @GET("readings/{date}/comment")
        Call<Comment> getComment(@Path("date") String date);

        @GET("readings")
        Call<List<Reading>> getReading(
                @Query("year") String year,
                @Query("month") String month,
                @Query("day") String day,
                @QueryMap Map<String, String> options);

        /**
         * Takes the year alone, as an int, and adds the filters as extra query parameters.
         */
        @GET("readings")
        Call<List<Reading>> getReadings(@Query("year") int year, @QueryMap Map<String, String> filters);
    }

    public interface SaintApi {

        @GET("saint")
        Call<Saint> getSaint(@Query("date") String date);
    }

    public interface SupportApi {

        @GET("pages/support")
        Call<Page> getSupport();
    }

    public interface UserApi {

        @GET("users")
        Call<UserData> getUserData();

        @PATCH("users")
        Call<UserData> patchUserData(@Body User user);

        @GET("users/notes")
        Call<List<Note>> getNotes();

        @PATCH("users/notes/{id}")
        Call<Note> patchNote(@Path("id") int id, @Body Note note);

        @DELETE("users/notes/{id}")
        Call<Void> deleteNote(@Path("id") int id);

        @POST("users/notes")
        Call<Note> postNote(@Body Note note);

        @GET("users/markers")
        Call<List<Marker>> getMarkers();

        @POST("users/markers")
        Call<Marker> postMarker(@Body Marker marker);

        /**
         * Deletes differ in reply type: those declared Call<Void> discard the body, while this one
         * and the other ApiResponse deletes parse it.
         */
        @DELETE("users/markers/{id}")
        Call<ApiResponse> deleteMarker(@Path("id") int markerId);

        @GET("users/favorites/verses")
        Call<List<FavouriteVerses>> getFavouriteVerses();

        @POST("users/favorites/verses/")
        Call<FavouriteVerses> postFavouriteVerses(@Body FavouriteVerses favouriteVerses);

        @PATCH("users/favorites/verses/{id}")
        Call<FavouriteVerses> patchFavouriteVerses(@Path("id") int id, @Body FavouriteVerses favouriteVerses);

        @DELETE("users/favorites/verses/{id}")
        Call<Void> deleteFavouriteVerses(@Path("id") Integer id);

        @GET("users/favorites/prayers")
        Call<List<FavouritePrayer>> getFavouritePrayers();

        @POST("users/favorites/prayers/")
        Call<FavouritePrayer> postFavouritePrayer(@Body FavouritePrayer favouritePrayer);

        @DELETE("users/favorites/prayers/{id}")
        Call<ApiResponse> deleteFavouritePrayer(@Path("id") int prayerId);

        @GET("users/plans")
        Call<List<ReadingPlansProgressItem>> getPlanProgress();

        @POST("users/plans")
        Call<ReadingPlansProgressItem> postPlanProgress(@Body ReadingPlansProgressItem progressItem);

        /**
         * Unlike the other deletes, this one names the item by a snippet_id query parameter
         * instead of a path segment.
         */
        @DELETE("users/plans")
        Call<ApiResponse> deletePlanProgress(@Query("snippet_id") int snippetId);
    }
}
