package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import app.moviehub.freemoviesonlinE.R;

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
        NewSingle2VidActivity activity = Robolectric.buildActivity(NewSingle2VidActivity.class, intent).setup().get();
        activity.getVideoDetailJ();
        waitFor(() -> activity.movieDetail != null);
        return activity;
    }

    @Test
    public void showsTheTitleFromTheStandInAndViewMoreSendsAMovieDetail() throws InterruptedException {
        NewSingle2VidActivity activity = loaded(start(true));

        assertEquals("A cargo crew crosses the northern sea in winter.", activity.descriptionView.getText().toString());
        int suggestions = activity.suggestedAdapter.getItemCount();
        assertTrue(suggestions > 0);

        activity.findViewById(R.id.alsoLikeMore).performClick();
        Intent viewMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), viewMore.getComponent().getClassName());
        MovieDetail sent = viewMore.getParcelableExtra(f.b.a.a.a(2376467487989451803L));
        assertEquals(suggestions, sent.getAlsoLike().size());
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
