/*
 * Concrete favourite-verses adapter that can only be built through create(); its private
 * constructor stores the context and source, then fills the inherited store with a manager made
 * from those two values.
 */
package app.adapters;

import android.content.Context;

import com.fensara.biblia.services.FavouriteVersesManagerImpl;

public final class FavouriteVersesAdapter extends FavouriteVersesBaseAdapter {

    private Context context;
    private Object source;

    private FavouriteVersesAdapter(Context context, Object source) {
        this.context = context;
        this.source = source;
        createStore();
    }

    public static FavouriteVersesAdapter create(Context context, Object source) {
        return new FavouriteVersesAdapter(context, source);
    }

    private void createStore() {
        store = FavouriteVersesManagerImpl.create(context, source);
    }
}
