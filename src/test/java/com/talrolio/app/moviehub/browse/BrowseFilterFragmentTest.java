/*
 * Builds NewHomeScreenActivity and finds its BrowseFilterFragment among the attached fragments. It
 * expects 27 genre views in the grid, taps the first one, and checks that the application recorded
 * a start of NewFilterActivity.
 */
package com.talrolio.app.moviehub.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewFilterActivity;
import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Browse bottom tab of the API home: a genre tap opens NewFilterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseFilterFragmentTest {

    @Test
    public void genreTapOpensTheFilterScreen() {
        NewHomeScreenActivity activity = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        // Runs pending main-thread work so fragment transactions complete before the fragment list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        BrowseFilterFragment browse = null;
        // The last match wins. If none is attached, browse stays null and the requireView call
        // below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BrowseFilterFragment) browse = (BrowseFilterFragment) f;
        GridLayout genres = browse.requireView().findViewById(R.id.genre);
        assertEquals(27, genres.getChildCount());
        // Clears starts recorded during setup, so the next read returns the one the tap caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        genres.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewFilterActivity.class.getName(), started.getComponent().getClassName());
    }
}
