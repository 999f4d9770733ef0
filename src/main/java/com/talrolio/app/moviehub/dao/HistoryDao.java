/*
 * Declares watch-history access: lookup by one URL or a list of URLs, insert, update, delete by
 * entity or URL, delete all and a full listing.
 */
package com.talrolio.app.moviehub.dao;

import com.talrolio.app.moviehub.model.WatchHistory;

import java.util.List;

public interface HistoryDao {

    WatchHistory findByUrl(String url);

    List<WatchHistory> findByUrls(List<String> urls);


    void delete(WatchHistory watchedMovie);


    void deleteByUrl(String url);

    void insert(WatchHistory watchedMovie);

    List<WatchHistory> getAll();

    void deleteAll();

    void update(WatchHistory model);
}
