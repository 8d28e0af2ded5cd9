/*
 * Serves a search-as-you-type list from a dictionary data source. Each text change either lists
 * every entry, for an empty query, or searches with an accent-stripped query. The outcome is
 * published through two observables: results, and isEmpty for showing an empty state. The subclass
 * must assign searchDao before any query arrives.
 */
package app.controllers;

import androidx.appcompat.widget.SearchView;

import app.biblia.db.DictionaryDao;
import app.observable.ObservableValue;

import java.sql.SQLException;
import java.text.Normalizer;
import java.util.List;

public abstract class QueryListenerBase implements SearchView.OnQueryTextListener {
    public ObservableValue<List> results = new ObservableValue<>();

    public ObservableValue<Boolean> isEmpty = new ObservableValue<>();
    DictionaryDao searchDao;

    /**
     * SQL errors are only printed, and results then keeps its previous value.
     */
    public void loadAll() {

        try {
            results.setValue(searchDao.listAll());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (query.length() > 0) {
            try {
                // ł has no Unicode decomposition, so the ASCII filter below would drop it; it is
                // mapped to l first to keep the letter.
                query = query.replaceAll("ł", "l")
                        .replaceAll("Ł", "L");
                // NFD splits accented letters into a base letter plus combining marks, and
                // removing non-ASCII characters keeps only the base. For example, "zażółć" first
                // becomes "zażolć" and then "zazolc".
                query = Normalizer
                        .normalize(query, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                results.setValue(searchDao.search(query));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                results.setValue(searchDao.listAll());
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // results must already hold a list here; an empty list sets isEmpty to true.
        if (results.getValue().size() < 1) {
            isEmpty.setValue(true);
        } else {
            isEmpty.setValue(false);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behavior.
        return false;
    }
}
