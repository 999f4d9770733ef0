/*
 * Declares clearing, deleting, inserting, listing and detail-URL lookup of stored MovieItem
 * entries.
 */
package com.talrolio.app.moviehub.dao;

import com.talrolio.app.moviehub.model.MovieItem;

import java.util.List;

public interface MoviesDao {

    void deleteAll();

    void delete(MovieItem model);

    void insert(MovieItem model);

    List<MovieItem> getAll();

    MovieItem findByDetailVideoUrl(String detailVideoUrl);

}
