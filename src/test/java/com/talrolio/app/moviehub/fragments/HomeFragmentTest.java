package com.talrolio.app.moviehub.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.moviehub.freemoviesonlinE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * HomeScreenActivity's first page is a fragments.HomeFragment with no arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeFragmentTest {

    @Test
    public void pageWithoutUrlLoadsTheDefaultListingInsteadOfClosingItsScreen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.LightTheme);
        AppCompatActivity activity = controller.setup().get();
        HomeFragment page = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, page.loader.getVisibility());
    }
}
