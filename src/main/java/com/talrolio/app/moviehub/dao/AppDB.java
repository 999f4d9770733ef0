package com.talrolio.app.moviehub.dao;

import d.q.f_2;

/**
 * Exposes the movie and history DAOs; AppDB_Impl supplies them.
 */
public abstract class AppDB extends f_2 {
    public abstract MoviesDao getMovieDao();
    public abstract HistoryDao getHistoryDao();
}
