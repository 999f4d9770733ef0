package com.galrodex.videoplayer.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.moviehub.freemoviesonlinE.R;

import com.galrodex.videoplayer.data.database.AppDatabase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.TimedLink;
import com.talrolio.app.moviehub.model.VideoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /** Accepts connections and never answers, so the player stays on its source, buffering. */
    private ServerSocket silentServer;
    private String firstUrl;
    private String secondUrl;

    @Before
    public void setUp() throws Exception {
        silentServer = new ServerSocket(0);
        firstUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/first.mp4";
        secondUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/second.mp4";
    }

    @After
    public void tearDown() throws Exception {
        silentServer.close();
    }

    /** The extras PlayerActivity reads, as a launcher fills them. */
    private Intent playerIntent(long resumeAt) {
        MovieItem movie = new MovieItem();
        movie.setTitle("A title");
        movie.setDetailVideoUrl("detail-url");
        VideoList playlist = new VideoList(Arrays.asList(
                new VideoList.Video(firstUrl, "detail-url", new ArrayList<>(), resumeAt),
                new VideoList.Video(secondUrl, "detail-url", new ArrayList<>(), resumeAt)));
        return new Intent(context, PlayerActivity.class)
                .putExtra(f.b.a.a.a(2376490092402330651L), playlist)
                .putExtra(f.b.a.a.a(2376490040862723099L), movie)
                .putExtra(f.b.a.a.a(2376490002208017435L), "source");
    }

    private static Player playerOf(PlayerActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.demo_player_view)).getPlayer();
    }

    @Test
    public void preparesItsPlayerOnTheFirstSource() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, playerIntent(0L)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Player player = playerOf(controller.get());
        assertEquals(firstUrl, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertEquals(true, player.getPlayWhenReady());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingStoresThePositionTheNextStartResumesFrom() {
        // A launcher stores the row for the title before starting the player (SingleVidActivity.buildPlaylist).
        AppDatabase.getDatabase(context).videoDao().insert(new TimedLink(firstUrl, "detail-url", 0L));
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class, playerIntent(0L)).setup();
        playerOf(first.get()).seekTo(42_000L);
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        long stored = AppDatabase.getDatabase(context).videoDao().findByAlias("detail-url").timestamp;
        assertEquals(42_000L, stored);

        ActivityController<PlayerActivity> second = Robolectric.buildActivity(PlayerActivity.class, playerIntent(stored)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42_000L, playerOf(second.get()).getCurrentPosition());
        second.pause().stop().destroy();
    }
}
