package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.dao.MoviesDao;
import com.talrolio.app.moviehub.model.MovieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleVidActivityTest {

    private static MovieItem waitFor(MoviesDao dao, String url, boolean present) throws InterruptedException {
        MovieItem row = dao.findByDetailVideoUrl(url);
        for (int i = 0; i < 100 && (row != null) != present; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            row = dao.findByDetailVideoUrl(url);
        }
        return row;
    }

    @Test
    public void theFavouriteButtonStoresTheTitleWithItsTimeAndRemovesItAgain() throws Exception {
        MovieItem item = new MovieItem();
        item.setTitle("Harbour Lights");
        item.setDetailVideoUrl("/movie/harbour-lights");
        item.setImgUrl("http://127.0.0.1:8765/img/harbour-lights.jpg");
        // Opened here first, so the screen's background tasks and this thread share one open database.
        MoviesDao dao = AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao();
        assertNull(dao.findByDetailVideoUrl("/movie/harbour-lights"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVidActivity.class)
                .putExtra(f.b.a.a.a(2376419942701485083L), item);
        SingleVidActivity activity = Robolectric.buildActivity(SingleVidActivity.class, intent).setup().get();

        activity.findViewById(R.id.favlayout).performClick();
        MovieItem stored = waitFor(dao, "/movie/harbour-lights", true);
        assertNotNull(stored);
        assertTrue(stored.getTime() > 0);

        activity.findViewById(R.id.favlayout).performClick();
        assertNull(waitFor(dao, "/movie/harbour-lights", false));
    }
}
