/*
 * Manages verse markers for the current chapter, storing them in the local marker DAO. When the
 * user was logged in at loadColors time, it also mirrors additions and deletions to the server.
 * Remote calls run asynchronously, and a failed call is turned into an ApiRequest saved in the
 * local request queue. setChapter must be called before adding, reading or removing markers.
 * loadColors must have run before getMarkerColor or any remote sync.
 */
package com.fensara.biblia.services;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.ChapterDao;
import app.biblia.db.MarkerDaoBase;

import android.content.Context;

import com.fensara.biblia.R;
import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.ApiResponse;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Marker;
import com.fensara.biblia.models.local.Verse;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MarkerService {

    Context context;
    PrefsStore preferences;
    MarkerDaoBase markerDao;
    ApiService api;
    ApiRequestDaoBase localDb;
    Chapter chapter;
    ChapterDao verseDao;
    /**
     * Six marker colors taken from string resources in loadColors; the first is the default marker
     * color.
     */
    List<String> colors;
    /**
     * Captured once in loadColors; a later login or logout is not seen until it runs again.
     */
    boolean signedIn;
    ApiService.UserApi userApi;

    public void addMarkers(List<Verse> verses){

        for(Verse verse : verses) {

            final Marker marker = new Marker(chapter, verse.getIndex());
            // The local save happens first and regardless of login, so the marker exists locally
            // even if the upload fails.
            markerDao.saveMarker(marker); // save added marker

            if (signedIn) {

                // The posted marker carries plain chapter and book numbers taken from its chapter.
                marker.setChapterNumber(marker.getChapter().getNumber());
                marker.setBookNumber(marker.getChapter().getBook().getNumber());

                Callback<Marker> callback = new Callback<Marker>() {
                    @Override
                    public void onFailure(Call<Marker> call, Throwable t) {
                        // Only a failed call with no response queues a POST for later; an HTTP
                        // error response is not queued.
                        ApiRequest request = new ApiRequest(ApiRequest.Endpoint.MARKERS, ApiRequest.Method.POST, marker, (Serializable[]) null);
                        try {
                            localDb.saveRequest(request); // add request to queue
                        } catch (SQLException s) {
                            s.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<Marker> call, Response<Marker> response) {

                        if (response.isSuccessful()) {
                            // The server id is stored locally so a later removal can pass it to
                            // the delete endpoint.
                            marker.setApiId(response.body().getApiId());
                            markerDao.updateMarker(marker); // save added ApiId to local DB
                        }
                    }
                };

                userApi.postMarker(marker).enqueue(callback);

            }
        }
    }

    /**
     * Returns true only when every given verse index has a marker in the current chapter; an empty
     * list returns true.
     */
    public boolean hasMarkersFor(List<Verse> verses) {

        Set<Integer> verseNumbers = new TreeSet<>();

        for (Marker marker: getMarkers()) {
            verseNumbers.add(marker.getVerseNumber());
        }

        for(Verse verse : verses){

            if (!verseNumbers.contains(verse.getIndex())) {

                return false;
            }
        }

        return true;
    }

    public void removeMarkers(List<Verse> verses) {

        // min and max bound all selected indexes; with an empty list they stay Integer.MAX_VALUE
        // and -1.
        int max = -1, min = Integer.MAX_VALUE;

        for(Verse verse : verses){

            if(verse.getIndex() >= max) {
                max = verse.getIndex();
            }
            if(verse.getIndex() <= min) {
                min = verse.getIndex();
            }
        }

        // Deletes by span, not by the selected verses alone: selecting verses 3 and 7 asks the DAO
        // for the whole span between them, which can include markers on unselected verses 4 to 6.
        final List<Marker> markersToDelete = markerDao.findByChapterVerseRange(min, max, chapter);
        markerDao.deleteMarkers(markersToDelete);

        if(signedIn){

            for (final Marker marker : markersToDelete) {

                Callback<ApiResponse> callback = new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // The DELETE is queued only when the call itself fails; any response,
                        // including an error, is ignored.
                        ApiRequest request = new ApiRequest(ApiRequest.Endpoint.MARKERS, ApiRequest.Method.DELETE, null, marker.getApiId());
                        try {
                            localDb.saveRequest(request);
                        } catch (SQLException s) {
                            s.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    }
                };

                userApi.deleteMarker(marker.getApiId()).enqueue(callback);
            }
        }
    }

    public List getColors() {

        return colors;
    }

    public List<Marker> getMarkers() {

        return markerDao.findByChapter(chapter);
    }

    public String getMarkerColor() {

        // Falls back to the first loaded color when none was saved.
        return preferences.getString2("marker color", colors.get(0));
    }

    public void loadColors() {

        // Resource strings are looked up on each call, so context must be set first.
        this.colors = new ArrayList<String>() {{
            add(context.getString(R.string.color_seltext_red));
            add(context.getString(R.string.color_seltext_orange));
            add(context.getString(R.string.color_seltext_yellow));
            add(context.getString(R.string.color_seltext_green));
            add(context.getString(R.string.color_seltext_blue));
            add(context.getString(R.string.color_seltext_violet));
        }};

        if(api.isLoggedIn()){
            signedIn = true;
            userApi = api.userApi();
        } else {
            signedIn = false;
        }
    }

    public void setChapter(Chapter chapter) {

        this.chapter = chapter;
    }

    public void setMarkerColor(String color) {

        preferences.putString("marker color", color);
    }
}
