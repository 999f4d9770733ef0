/*
 * Passes one MovieResponse between callers through a single enum-backed slot: setData stores it,
 * hasData checks it without consuming it, and getData hands it out once and empties the slot.
 */
package com.talrolio.app.moviehub.model;

public enum DataHolder {

    INSTANCE;

    private MovieResponse data;

    public static boolean hasData() {
        return INSTANCE.data != null;
    }

    // Hands out the stored data once and clears it.
    public static MovieResponse getData() {
        DataHolder holder = INSTANCE;
        MovieResponse d = holder.data;
        holder.data = null;
        return d;
    }

    public static void setData(MovieResponse data) {
        INSTANCE.data = data;
    }
}
