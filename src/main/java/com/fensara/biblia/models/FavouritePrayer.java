/*
 * Holds a prayer's API id and compares by it, so equal ids give equal hashes and behave correctly
 * in sets and lists.
 */
package com.fensara.biblia.models;

import java.io.Serializable;

/**
 * A prayer on the user's favourites list on the server, known only by the prayer's API id. It is
 * also queued whole in an ApiRequest, so it must stay Serializable.
 */
public class FavouritePrayer implements Serializable {

    private int id;

    public FavouritePrayer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Two favourites are equal when they name the same prayer, so a list of them can be searched
     * with contains.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FavouritePrayer) {
            return id == ((FavouritePrayer) o).id;
        }
        // For any other type, including null, this always returns false, because Object.equals
        // compares identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
