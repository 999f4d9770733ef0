/*
 * Robolectric tests for NewFilterActivity, opened with name, type and slug extras and served by
 * the StandInServer rule with its config already stored. The first test checks that the action bar
 * shows the name and that the list fills. The second test records the first page's count and calls
 * HomeFragment's private getHomeVideos by reflection. It waits for the count to grow, then lays
 * the list out tall enough that every item becomes a child view.
 */
package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.browse.HomeFragment;

import java.lang.reflect.Method;



import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: NewFilterActivity, started with the extras a cast tap (FilterAdapter) sends, lists titles from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewFilterActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void storeConfig() {
        // Each test needs the stored config before the screen starts.
        server.storeConfig();
    }

    @Test
    public void castTapShowsTheNameAndListsTitles() throws InterruptedException {
        // Five extras are sent; the test checks only that the first one becomes the action bar
        // title and that the list fills.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFilterActivity.class)
                .putExtra(f.b.a.a.a(2376413611919690779L), "Liam Hart")
                .putExtra(f.b.a.a.a(2376413568970017819L), false)
                .putExtra(f.b.a.a.a(2376413543200214043L), f.b.a.a.a(2376413495955573787L))
                .putExtra(f.b.a.a.a(2376413474480737307L), f.b.a.a.a(2376413435826031643L))
                .putExtra(f.b.a.a.a(2376413392876358683L), "liam-hart");
        NewFilterActivity activity = Robolectric.buildActivity(NewFilterActivity.class, intent).setup().get();
        assertEquals("Liam Hart", activity.getSupportActionBar().getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.rec);
        // Waits up to 200 rounds 50 ms apart, about ten seconds, for the first page to reach the
        // adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void nextPageAppears() throws Exception {
        // The boolean extra is left out here, so the screen takes whatever default it reads for
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFilterActivity.class)
                .putExtra(f.b.a.a.a(2376413611919690779L), "Liam Hart")
                .putExtra(f.b.a.a.a(2376413543200214043L), f.b.a.a.a(2376413495955573787L))
                .putExtra(f.b.a.a.a(2376413474480737307L), f.b.a.a.a(2376413435826031643L))
                .putExtra(f.b.a.a.a(2376413392876358683L), "liam-hart");
        NewFilterActivity activity = Robolectric.buildActivity(NewFilterActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rec);
        // The list is loaded by the HomeFragment hosted in frame_layout, which is why the next
        // page is asked of it.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int firstPage = list.getAdapter().getItemCount();
        assertTrue(firstPage > 0);

        // The scroll listener's next-page step (behind the connectivity check, always offline here).
        Method next = HomeFragment.class.getDeclaredMethod("getHomeVideos");
        next.setAccessible(true);
        next.invoke(home);
        // Waits until the count changes from the first page.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == firstPage; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int total = list.getAdapter().getItemCount();
        assertTrue(total > firstPage);
        // A height of four screens gives every item room, so a child count equal to the item count
        // shows the new page is bound into views and not only counted.
        list.measure(1080, 1920 * 4);
        list.layout(0, 0, 1080, 1920 * 4);
        assertEquals(total, list.getChildCount());
    }
}
