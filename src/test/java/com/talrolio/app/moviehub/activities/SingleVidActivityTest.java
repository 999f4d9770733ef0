/*
 * Robolectric tests for SingleVidActivity, opened with a MovieItem extra. One test taps the
 * favourite control twice and polls the movie DAO, first until the row appears with a positive
 * time and then until it is gone. The other test calls launchPlayer with a PlaybackResponse
 * holding one primary source, one backup source and two subtitle tracks. It then checks the
 * VideoList that the started PlayerActivity intent carries. Both tests open their databases on the
 * test thread before the screen starts, so the screen's background tasks use the same instances.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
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
import com.galrodex.videoplayer.data.database.AppDatabase;
import com.galrodex.videoplayer.presentation.player.PlayerActivity;
import com.talrolio.app.moviehub.model.MediaFile;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.Track;
import com.talrolio.app.moviehub.model.TrackList;
import com.talrolio.app.moviehub.model.VideoList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleVidActivityTest {

    /**
     * Polls until the row's presence matches present, for up to 100 rounds 50 ms apart, draining
     * the main looper between reads. It returns the last row read, or null when none was found, so
     * the caller asserts on whichever state was reached.
     */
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
        // The URL must have no row before the tap, so the row found afterwards is the one the tap
        // inserted.
        assertNull(dao.findByDetailVideoUrl("/movie/harbour-lights"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVidActivity.class)
                .putExtra(f.b.a.a.a(2376419942701485083L), item);
        SingleVidActivity activity = Robolectric.buildActivity(SingleVidActivity.class, intent).setup().get();

        // The favourite control toggles: this first tap stores the title, and the second tap below
        // removes it again.
        activity.findViewById(R.id.favlayout).performClick();
        MovieItem stored = waitFor(dao, "/movie/harbour-lights", true);
        assertNotNull(stored);
        // A time above zero shows that the screen sets a time on the row it stores and does not
        // leave the default of zero.
        assertTrue(stored.getTime() > 0);

        activity.findViewById(R.id.favlayout).performClick();
        assertNull(waitFor(dao, "/movie/harbour-lights", false));
    }

    /**
     * Only the file URL is set; every other field keeps its default.
     */
    private static MediaFile file(String url) {
        MediaFile f = new MediaFile();
        f.file = url;
        return f;
    }

    /**
     * Each label gives its own subtitle URL, so two tracks with different labels stay
     * distinguishable in the playlist.
     */
    private static Track track(String label) {
        Track t = new Track();
        t.label = label;
        t.file = "http://127.0.0.1:8765/subs/" + label + ".vtt";
        t.type = "text/vtt";
        return t;
    }

    @Test
    public void theStreamsStartThePlayerWithEachSubtitleOnce() {
        MovieItem item = new MovieItem();
        item.setTitle("Quiet River");
        item.setDetailVideoUrl("/movie/quiet-river");
        item.setImgUrl("http://127.0.0.1:8765/img/quiet-river.jpg");
        // Both databases opened here first, so the screen's background task and this thread share them.
        AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao().findByDetailVideoUrl("/movie/quiet-river");
        // The video player's database is a separate AppDatabase from the movie one, so it is
        // opened here as well.
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoDao().findByAlias("/movie/quiet-river");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVidActivity.class)
                .putExtra(f.b.a.a.a(2376419942701485083L), item);
        SingleVidActivity activity = Robolectric.buildActivity(SingleVidActivity.class, intent).setup().get();
        // launchPlayer runs with videoDetail set to an empty MovieDetail and not one the screen
        // loaded.
        activity.videoDetail = new MovieDetail();
        PlaybackResponse streams = new PlaybackResponse();
        streams.source = Arrays.asList(file("http://127.0.0.1:8765/v/quiet-river-720.mp4"));
        streams.sourceBackup = Arrays.asList(file("http://127.0.0.1:8765/v/quiet-river-480.mp4"));
        streams.track = new TrackList();
        streams.track.tracks = Arrays.asList(track("English"), track("French"));

        // What PlayLinksObserver does with the server's answer.
        activity.launchPlayer(streams);

        // Two videos are expected, one per source, with the primary source at index 0. The first
        // video carries exactly two subtitles, one per track, so no track is added twice.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        VideoList playlist = player.getParcelableExtra(f.b.a.a.a(2376420402262985755L));
        assertEquals(2, playlist.getVideos().size());
        assertEquals("http://127.0.0.1:8765/v/quiet-river-720.mp4", playlist.getVideos().get(0).getUrl());
        assertEquals(2, playlist.getVideos().get(0).getSubtitles().size());
    }
}
