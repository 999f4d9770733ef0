/*
 * Exercises the DAOs of the AppDB instance that AppDatabaseHolder hands out under Robolectric. A
 * favourite MovieItem is inserted, found by its detail URL, counted and deleted. A WatchHistory
 * row is inserted, read back by URL, given new duration and watched-length values, and updated.
 * Every call goes through db(), so both tests use whatever instance the holder returns for the
 * application.
 */
package com.talrolio.app.moviehub.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.WatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric uses a plain Application here, not the one named in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDBTest {

    private AppDB db() {
        return AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    @Test
    public void favouriteIsFoundAgainByItsUrlAndGoneAfterDelete() {
        MovieItem item = new MovieItem();
        item.setTitle("Night Train");
        item.setDetailVideoUrl("http://127.0.0.1/movie/night-train");
        db().getMovieDao().insert(item);

        MovieItem found = db().getMovieDao().findByDetailVideoUrl("http://127.0.0.1/movie/night-train");
        assertNotNull(found);
        assertEquals("Night Train", found.getTitle());
        // A count of exactly one relies on the favourites table starting empty in this test.
        assertEquals(1, db().getMovieDao().getAll().size());

        db().getMovieDao().delete(found);
        // After the delete, the same URL lookup must return null.
        assertNull(db().getMovieDao().findByDetailVideoUrl("http://127.0.0.1/movie/night-train"));
    }

    @Test
    public void historyRowTakesTheNewWatchedLength() {
        WatchHistory row = new WatchHistory();
        row.setTitle("Harbour Lights");
        row.setDetailVideoUrl("http://127.0.0.1/movie/harbour-lights");
        db().getHistoryDao().insert(row);

        WatchHistory stored = db().getHistoryDao().findByUrl("http://127.0.0.1/movie/harbour-lights");
        // The row read back, not the inserted object, is changed and passed to update, so update
        // works on the stored record.
        stored.setDuration(5400000L);
        stored.setWatchedLength(1200000L);
        db().getHistoryDao().update(stored);

        WatchHistory again = db().getHistoryDao().findByUrl("http://127.0.0.1/movie/harbour-lights");
        // A fresh lookup returns both new values, so the update reached the stored row.
        assertEquals(1200000L, again.getWatchedLength());
        assertEquals(5400000L, again.getDuration());
    }
}
