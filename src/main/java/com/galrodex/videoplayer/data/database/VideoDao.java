/*
 * Declares the video-progress operations: insert a link, look one up by alias, update its watched
 * length, and list every stored URL.
 */
package com.galrodex.videoplayer.data.database;

import com.talrolio.app.moviehub.model.TimedLink;

import java.util.List;

public interface VideoDao {

    void insert(TimedLink timedLink);

    TimedLink findByAlias(String alias);

    void updateWatchedLength(String alias, long watchedLength);

    List<String> getAllUrls();
}
