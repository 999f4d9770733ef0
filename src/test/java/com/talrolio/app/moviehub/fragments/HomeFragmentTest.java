package com.talrolio.app.moviehub.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrolio.app.moviehub.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HomeScreenActivity's first page is a fragments.HomeFragment with no arguments (no URL).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void pageWithoutUrlLoadsTheDefaultListingInsteadOfClosingItsScreen() {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass() == HomeFragment.class) page = (HomeFragment) f;
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, page.loader.getVisibility());
    }
}
