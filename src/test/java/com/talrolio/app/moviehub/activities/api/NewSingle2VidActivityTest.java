package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.moviehub.freemoviesonlinE.R;

import com.galrodex.videoplayer.data.database.AppDatabase;
import com.talrolio.app.moviehub.activities.PlayVidActivity;
import com.talrolio.app.moviehub.activities.ViewMoreActivity;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MovieDetail;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: NewSingle2VidActivity started with an Episode under the key it reads, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewSingle2VidActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /** The config as SplashActivity stores it: the server's answer, kept as JSON. */
    @Before
    public void storeConfig() {
        server.storeConfig();
    }

    /** A list card of the stand-in's title "The Long Voyage" (episodeAlias left out when withEpisodeAlias is false). */
    private static Intent start(boolean withEpisodeAlias) {
        Episode episode = new Episode();
        episode.name = "The Long Voyage";
        episode.alias = "the-long-voyage";
        if (withEpisodeAlias) {
            episode.episodeAlias = "the-long-voyage";
            episode.detailId = "1001";
        }
        return new Intent(RuntimeEnvironment.getApplication(), NewSingle2VidActivity.class)
                .putExtra(f.b.a.a.a(2376470855243811867L), episode);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The connectivity check says offline here, so the detail load is started through the screen's own method. */
    private static NewSingle2VidActivity loaded(Intent intent) throws InterruptedException {
        // Both databases opened first, before the screen applies the stored language (notes/acts.md).
        AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao().getAll();
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoDao().findByAlias("the-long-voyage");
        NewSingle2VidActivity activity = Robolectric.buildActivity(NewSingle2VidActivity.class, intent).setup().get();
        activity.getVideoDetailJ();
        waitFor(() -> activity.movieDetail != null);
        return activity;
    }

    @Test
    public void showsTheTitleAndItsListsFromTheStandInAndViewMoreSendsAMovieDetail() throws InterruptedException {
        NewSingle2VidActivity activity = loaded(start(true));

        assertEquals("A cargo crew crosses the northern sea in winter.", activity.descriptionView.getText().toString());
        assertEquals(2, activity.castAdapter.getItemCount());
        assertEquals("Nora Vale", activity.castAdapter.getLastItem().name);
        assertEquals(1, activity.episodesAdapter.getItemCount());
        assertEquals("the-long-voyage-full", activity.episodesAdapter.getLastItem().alias);
        // The titles sharing a genre with it, in catalogue order.
        assertEquals(5, activity.suggestedAdapter.getItemCount());
        assertEquals("shadow-of-the-peak", activity.suggestedAdapter.getLastItem().alias);
        int suggestions = activity.suggestedAdapter.getItemCount();

        activity.findViewById(R.id.alsoLikeMore).performClick();
        Intent viewMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), viewMore.getComponent().getClassName());
        MovieDetail sent = viewMore.getParcelableExtra(f.b.a.a.a(2376467487989451803L));
        assertEquals(suggestions, sent.getAlsoLike().size());
    }

    /** Online, the lists' "more" buttons show while the title loads; a tap then sends no detail, and the trailer button no trailer. */
    @Test
    public void viewMoreAndTrailerBeforeTheTitleHasLoadedSendNothing() {
        AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao().getAll();
        NewSingle2VidActivity activity = Robolectric.buildActivity(NewSingle2VidActivity.class, start(true)).setup().get();
        activity.getVideoDetailJ();

        activity.findViewById(R.id.alsoLikeMore).performClick();
        Intent viewMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), viewMore.getComponent().getClassName());
        assertNull(viewMore.getParcelableExtra(f.b.a.a.a(2376467487989451803L)));

        activity.findViewById(R.id.trailerLly).performClick();
        assertEquals(activity.getString(R.string.no_trailer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOfATitleWithoutEpisodeAliasIsRememberedOnTheNextOpen() throws InterruptedException {
        // Opened before any screen applies the stored language: the decoder's digits are no locale
        // SQLite can register collators for.
        AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao().getAll();
        NewSingle2VidActivity first = Robolectric.buildActivity(NewSingle2VidActivity.class, start(false)).setup().get();
        ImageView firstIcon = first.findViewById(R.id.favImg);
        first.findViewById(R.id.favlayout).performClick();
        waitFor(() -> shadowOf(firstIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_white);
        assertEquals(R.drawable.ic_favorite_white, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());

        NewSingle2VidActivity second = Robolectric.buildActivity(NewSingle2VidActivity.class, start(false)).setup().get();
        ImageView secondIcon = second.findViewById(R.id.favImg);
        waitFor(() -> shadowOf(secondIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_white);
        assertEquals(R.drawable.ic_favorite_white, shadowOf(secondIcon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Player 1 fetches the title's streams from the stand-in. ResponseParser reads hidden keys, so
     * they parse empty (accepted) and the screen falls back to the web player with the title's
     * watch link. The play button stops at the connectivity check, so the chooser it opens is
     * opened through the screen's own method, with the first listed episode as watchMovie does.
     */
    @Test
    public void playerOneFetchesTheStreamsAndFallsBackToTheWebPlayer() throws Exception {
        NewSingle2VidActivity activity = loaded(start(true));
        Method chooser = NewSingle2VidActivity.class.getDeclaredMethod("showPlayerChooser", boolean.class, Episode.class);
        chooser.setAccessible(true);
        chooser.invoke(activity, true, activity.episodesAdapter.getLastItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);

        waitFor(() -> activity.streamLoaded);
        assertTrue(activity.streamLoaded);
        assertNull(activity.streamData.source);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVidActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.baseUrl() + "watch/the-long-voyage", player.getStringExtra(f.b.a.a.a(2376471357754985499L)));
    }

    /**
     * The report categories' action sheet parses hidden colour strings (digits here), so the test
     * opens the problem dialog that a category tap opens, through the screen's own method.
     */
    @Test
    public void problemReportReachesTheStandIn() throws Exception {
        NewSingle2VidActivity activity = loaded(start(true));
        Method openDialog = NewSingle2VidActivity.class.getDeclaredMethod("showProblemDialog", String.class, Episode.class);
        openDialog.setAccessible(true);
        openDialog.invoke(activity, "Video does not play", activity.currentVideo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("No sound at all");
        ((EditText) dialog.findViewById(R.id.email)).setText("viewer@example.com");
        dialog.findViewById(R.id.sendReport).performClick();

        String state = "";
        for (int i = 0; i < 100 && !state.contains("No sound at all"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL(server.baseUrl() + "_state").openStream()) {
                state = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        assertTrue(state.contains("No sound at all"));
        assertTrue(state.contains("viewer@example.com"));
    }
}
