/*
 * Room database type exposing one DAO each for movies and watch history.
 */
package com.talrolio.app.moviehub.dao;

import androidx.room.RoomDatabase;

public abstract class AppDB extends RoomDatabase {
    public abstract MoviesDao getMovieDao();
    public abstract HistoryDao getHistoryDao();
}
