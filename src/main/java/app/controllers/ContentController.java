/*
 * Supplies the dictionary data source to the inherited search-as-you-type logic by building it
 * from the context and argument given to create, as soon as the object is constructed.
 */
package app.controllers;

import android.content.Context;

import app.biblia.db.DictionaryRepository;

public final class ContentController extends QueryListenerBase {
    private Context context;

    private Object argument;

    private ContentController(Context context, Object argument) {
        this.context = context;
        this.argument = argument;
        initDependencies();
    }

    public static ContentController create(Context context, Object argument) {
        return new ContentController(context, argument);
    }

    /**
     * The inherited query callbacks read searchDao, so it is set here before create returns the
     * controller.
     */
    private void initDependencies() {
        this.searchDao = DictionaryRepository.create(context, argument);
    }
}
