/*
 * Drives PlayerActivity and its ExoPlayer under Robolectric, launching it with a two-video
 * VideoList, a MovieItem and a source string as extras. Three of the four tests point both videos
 * at a local ServerSocket, so the player stays on its first item. The first test swaps in URLs
 * from the StandInServer rule so playback can reach the ready state. Every screen is started
 * through started, which runs setup and then resets the default locale. The main looper is
 * advanced by hand, since nothing else moves Robolectric's clock. The tests cover playback, early
 * finish on bad extras, saving and resuming a position, and the subtitle, seek and mute buttons.
 */
package com.galrodex.videoplayer.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.galrodex.videoplayer.data.database.AppDatabase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.Subtitle;
import com.talrolio.app.moviehub.model.TimedLink;
import com.talrolio.app.moviehub.model.VideoList;

import network.api.rest.client.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /** Accepts connections and never answers, so the player stays on its source, buffering. */
    private ServerSocket silentServer;
    private String firstUrl;
    private String secondUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port. Both URLs share that port and differ only in
        // path.
        silentServer = new ServerSocket(0);
        firstUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/first.mp4";
        secondUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/second.mp4";
    }

    @After
    public void tearDown() throws Exception {
        // Releases the port chosen in setUp.
        silentServer.close();
    }

    /** The extras PlayerActivity reads, as a launcher fills them. */
    private Intent playerIntent(long resumeAt) {
        // Delegates with an empty subtitle list.
        return playerIntent(resumeAt, new ArrayList<>());
    }

    /**
     * Both videos carry the same resumeAt and detail URL. Only the first gets the given subtitles,
     * which is the item the first test shows the player starting on.
     */
    private Intent playerIntent(long resumeAt, java.util.List<Subtitle> subtitles) {
        MovieItem movie = new MovieItem();
        movie.setTitle("A title");
        movie.setDetailVideoUrl("detail-url");
        VideoList playlist = new VideoList(Arrays.asList(
                new VideoList.Video(firstUrl, "detail-url", subtitles, resumeAt),
                new VideoList.Video(secondUrl, "detail-url", new ArrayList<>(), resumeAt)));
        // The three extras are keyed by f.b.a.a.a values. The early-finish test removes or
        // replaces the first two using the same keys.
        return new Intent(context, PlayerActivity.class)
                .putExtra(f.b.a.a.a(2376490092402330651L), playlist)
                .putExtra(f.b.a.a.a(2376490040862723099L), movie)
                .putExtra(f.b.a.a.a(2376490002208017435L), "source");
    }

    /**
     * BaseActivity applies the session language, whose code is a hidden string (digits here), as the
     * default locale; the host's SQLite cannot open a database under it, so a real one is put back
     * before the player saves.
     */
    private static ActivityController<PlayerActivity> started(ActivityController<PlayerActivity> controller) {
        // Order matters here. setup runs create, start and resume, and BaseActivity changes the
        // locale during those steps, so Locale.US has to be set after them.
        controller.setup();
        Locale.setDefault(Locale.US);
        return controller;
    }

    private static Player playerOf(PlayerActivity activity) {
        // Reads the player from the layout's PlayerView, which is the instance the activity
        // controls.
        return ((PlayerView) activity.findViewById(R.id.demo_player_view)).getPlayer();
    }

    /** Lets the player's own threads load and play while the clock moves on, until done holds. */
    private static void playUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of wall time for the player's own threads and advances the main
        // looper's clock by 10 ms. After at most 300 rounds, about 3 seconds each way, the
        // assertion below fails if done still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playsTheFirstOfTheStandInServersStreams() throws InterruptedException {
        // Replaces the setUp URLs before the intent is built, so this test loads real media from
        // the server rule.
        firstUrl = server.baseUrl() + "media/the-long-voyage-full/1080.mp4";
        secondUrl = server.baseUrl() + "media/the-long-voyage-full/720.mp4";
        ActivityController<PlayerActivity> controller = started(Robolectric.buildActivity(PlayerActivity.class, playerIntent(0L)));
        Player player = playerOf(controller.get());
        playUntil(() -> player.getPlaybackState() == Player.STATE_READY);

        assertEquals(firstUrl, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(5_000L, player.getDuration());
        assertTrue(player.getPlayWhenReady());
        // The position is sampled once the player is ready, so the next wait proves playback
        // advanced by at least one second after that point.
        long readyAt = player.getCurrentPosition();
        playUntil(() -> player.getCurrentPosition() >= readyAt + 1_000L);
        controller.pause().stop().destroy();
    }

    @Test
    public void aStartWithoutTheTitleOrWithoutVideosClosesTheScreen() {
        // noTitle drops the MovieItem extra. noVideos keeps it but replaces the playlist with a
        // VideoList built from null.
        Intent noTitle = playerIntent(0L);
        noTitle.removeExtra(f.b.a.a.a(2376490040862723099L));
        Intent noVideos = playerIntent(0L).putExtra(f.b.a.a.a(2376490092402330651L), new VideoList(null));
        for (Intent intent : Arrays.asList(noTitle, noVideos)) {
            // As on a device, a screen that finishes in onCreate goes straight to onDestroy.
            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
    }

    @Test
    public void leavingStoresThePositionTheNextStartResumesFrom() {
        // A launcher stores the row for the title before starting the player (SingleVidActivity.buildPlaylist).
        AppDatabase.getDatabase(context).videoDao().insert(new TimedLink(firstUrl, "detail-url", 0L));
        // Resume is 0 on the first start, so any stored value must come from the seek below.
        ActivityController<PlayerActivity> first = started(Robolectric.buildActivity(PlayerActivity.class, playerIntent(0L)));
        playerOf(first.get()).seekTo(42_000L);
        // Idling lets the seek be processed before the screen is left.
        shadowOf(Looper.getMainLooper()).idle();
        // One of the pause, stop or destroy steps is expected to write 42_000 under the alias
        // detail-url. The inserted row and both videos share that alias.
        first.pause().stop().destroy();

        long stored = AppDatabase.getDatabase(context).videoDao().findByAlias("detail-url").timestamp;
        assertEquals(42_000L, stored);

        // The stored value goes back in as resumeAt for both videos. The position is then expected
        // to be 42_000 ms, even though the source never answers.
        ActivityController<PlayerActivity> second = started(Robolectric.buildActivity(PlayerActivity.class, playerIntent(stored)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42_000L, playerOf(second.get()).getCurrentPosition());
        second.pause().stop().destroy();
    }

    @Test
    public void subtitleSeekAndMuteControlsActOnThePlayer() {
        // As a launcher does: the title's subtitles go into PlayerActivity.subtitles and into the video.
        String subtitleUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/en.vtt";
        // The same list object is then passed to the first video, so the screen's static list and
        // the video's subtitles agree.
        PlayerActivity.subtitles.add(new Subtitle("text/vtt", "English", subtitleUrl, "en"));
        ActivityController<PlayerActivity> controller = started(Robolectric.buildActivity(PlayerActivity.class, playerIntent(0L, PlayerActivity.subtitles)));
        PlayerActivity activity = controller.get();
        Player player = playerOf(activity);
        View subtitleView = ((PlayerView) activity.findViewById(R.id.demo_player_view)).getSubtitleView();

        activity.findViewById(R.id.btn_subtitle).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_recycler_view);
        // Measuring and laying out the dialog's list creates its row views. Without this,
        // getChildAt(0) has no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The subtitle is read from the player's current media item, not from the dialog, so this
        // proves the choice reached the player. Playback must still be requested afterwards.
        assertEquals(subtitleUrl, player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).uri.toString());
        assertEquals(View.VISIBLE, subtitleView.getVisibility());
        assertEquals(true, player.getPlayWhenReady());

        activity.findViewById(R.id.btn_subtitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_subtitle_text_view).performClick();
        assertEquals(View.GONE, subtitleView.getVisibility());

        // Playback never advanced from 0 on the unanswered source, so a 10-second forward step
        // lands on exactly 10_000.
        activity.findViewById(R.id.seek_favd).performClick();
        assertEquals(10_000L, player.getCurrentPosition());

        // Muting must set the player's volume to 0 and show the unmute button in place of the mute
        // one.
        activity.findViewById(R.id.btn_mute).performClick();
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_unMute).getVisibility());
        controller.pause().stop().destroy();
    }
}
