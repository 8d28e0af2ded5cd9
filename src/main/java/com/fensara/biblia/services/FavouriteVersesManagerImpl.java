/*
 * Builds the favourite-verse manager's repository, request store and API service from one context
 * and root-fragment pair, then calls initApi. That call must come last because it reads
 * apiService. Instances come only from create().
 */
package com.fensara.biblia.services;

import app.biblia.db.FavouriteVersesRepository;
import app.biblia.db.SettingsDao;

import android.content.Context;

public final class FavouriteVersesManagerImpl extends FavouriteVersesManager {

    private Context context_;
    private Object rootFragment_;

    private FavouriteVersesManagerImpl(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        initServices();
    }

    public static FavouriteVersesManagerImpl create(Context context, Object rootFragment) {
        return new FavouriteVersesManagerImpl(context, rootFragment);
    }

    private void initServices() {
        versesStore = FavouriteVersesRepository.create(context_, rootFragment_);
        requestStore = SettingsDao.create(context_, rootFragment_);
        apiService = ContextApiService.fromContextAndObject(context_, rootFragment_);
        initApi();
    }
}
