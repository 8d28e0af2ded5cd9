/*
 * Reads favourite prayers and prayer types through the DAOs, and un-favourites a prayer both
 * locally and on the server. The three read methods catch SQLException, print it and return an
 * empty list, so callers never see a database error from them. removeFavourite clears the flag
 * locally first and then sends a DELETE. If that call fails, its callback queues the request for
 * retry.
 */
package app.controllers;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.PrayerDaoBase;
import app.biblia.db.PrayerTypeDaoBase;
import app.observable.BaseViewModel;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.FavouritePrayer;
import com.fensara.biblia.models.Prayer;
import com.fensara.biblia.models.PrayerType;
import com.fensara.biblia.services.ApiService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared favourites logic; subclasses must assign favouriteDao, prayerDao, api and requestQueue
 * before any method here is called.
 */
public abstract class FavouritesBaseController extends BaseViewModel {

    PrayerDaoBase favouriteDao;
    PrayerTypeDaoBase prayerDao;
    ApiService api;
    ApiRequestDaoBase requestQueue;

    public List getFavorites(){
        List favourites = new ArrayList();

        try {
            favourites = favouriteDao.findFavorites();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return favourites;
    }

    public List getAllPrayers() {
        List prayers = new ArrayList();

        try {
            prayers = prayerDao.findAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return prayers;
    }

    public List getFavouritesByType(PrayerType prayerType) {
        List prayers = new ArrayList();

        try {
            prayers = favouriteDao.findByType(prayerType);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return prayers;
    }

    public void removeFavourite(Prayer prayer) throws SQLException{
        prayer.setIsFavorite(false);
        favouriteDao.updatePrayer(prayer);
        // A separate PrayerController is built only to own the FavouriteCallback inner instance.
        // Its sendRequest reads requestQueue from that outer object, so the assignment below must
        // come before the call is enqueued.
        PrayerController queueOwner = new PrayerController();
        queueOwner.requestQueue = requestQueue;
        api.userApi().deleteFavouritePrayer(prayer.getApiId())
                .enqueue(queueOwner.new FavouriteCallback(ApiRequest.Method.DELETE, new FavouritePrayer(prayer.getApiId())));
    }
}
