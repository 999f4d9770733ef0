/*
 * Binds one Episode through MovieAdapter into a view holder built by hand, clicks it, and reads
 * the Intent recorded by the shadow of a bare Activity. The parent Episode supplies a show URL and
 * cover. The child's alias carries a path segment that steers the click to SingleVidActivity. The
 * test checks that the extra sent there is a MovieItem whose detail URL is that alias.
 */
package com.talrolio.app.moviehub.adapters2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MovieItem;

import java.util.Collections;

import obfuscation.strings.decoder.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An episode that cannot be played here opens the scraper detail screen, which reads a MovieItem:
 * the adapter must hand it a MovieItem, not the Episode itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieAdapterTest {

    @Test
    public void unplayableEpisodeOpensDetailScreenWithAMovieItem() {
        // A plain Activity is enough as the adapter's context: the test needs only its record of
        // started activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Episode parent = new Episode();
        parent.alias = "http://127.0.0.1/show/1";
        parent.setCover("http://127.0.0.1/c/1.jpg");
        Episode episode = new Episode();
        episode.setName("Episode 2");
        // the detail URL carries the adapter's own marker for SingleVidActivity (no play id: not playable here)
        episode.alias = "http://127.0.0.1/" + StringDecoder.decode(2376414385013804059L) + "/2";

        // No RecyclerView is involved. onCreateViewHolder gets a throwaway FrameLayout parent and
        // view type 0, and the holder is bound directly.
        MovieAdapter adapter = new MovieAdapter(activity, R.layout.episodes_layout, null);
        adapter.setParent(parent);
        adapter.setList(Collections.singletonList(episode));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The click listener installed during binding decides which screen is started.
        holder.itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVidActivity.class.getName(), started.getComponent().getClassName());
        Parcelable extra = started.getParcelableExtra(StringDecoder.decode(2376414350654065691L));
        assertTrue(extra instanceof MovieItem);
        // The detail URL is the child episode's alias exactly, not the parent's alias.
        assertEquals(episode.alias, ((MovieItem) extra).getDetailVideoUrl());
    }
}
