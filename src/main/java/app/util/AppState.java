/*
 * Lazily creates one shared AppState that holds a public observable store. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package app.util;

import app.observable.ObservableValue;

public class AppState {

    private static AppState instance;
    public ObservableValue store;

    private AppState() {
        this.store = new ObservableValue();
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
