/*
 * Builds the home screen under Robolectric, finds its Browse page fragment, and checks that the
 * country grid holds 13 entries. It then checks that clicking the first entry starts
 * FilterActivity.
 */
package com.talrolio.app.moviehub.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.FilterActivity;
import com.talrolio.app.moviehub.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Browse page of the older home: a country tap opens FilterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseBottomFragmentTest {

    @Test
    public void countryTapOpensTheFilterScreen() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs posted work, so fragments committed during startup are attached before the fragment
        // list is read.
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BrowseBottomFragment browse = null;
        // The loop keeps the last BrowseBottomFragment found. If none is attached, browse stays
        // null and requireView below throws NullPointerException, which fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof BrowseBottomFragment) browse = (BrowseBottomFragment) f;
        GridLayout countries = browse.requireView().findViewById(R.id.country);
        assertEquals(13, countries.getChildCount());
        // Clearing the recorded starts first means the next started activity read below is the one
        // the click launched, not one started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        countries.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
    }
}
