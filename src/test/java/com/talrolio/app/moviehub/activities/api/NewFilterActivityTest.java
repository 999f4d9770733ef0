package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;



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
        server.storeConfig();
    }

    @Test
    public void castTapShowsTheNameAndListsTitles() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFilterActivity.class)
                .putExtra(f.b.a.a.a(2376413611919690779L), "Liam Hart")
                .putExtra(f.b.a.a.a(2376413568970017819L), false)
                .putExtra(f.b.a.a.a(2376413543200214043L), f.b.a.a.a(2376413495955573787L))
                .putExtra(f.b.a.a.a(2376413474480737307L), f.b.a.a.a(2376413435826031643L))
                .putExtra(f.b.a.a.a(2376413392876358683L), "liam-hart");
        NewFilterActivity activity = Robolectric.buildActivity(NewFilterActivity.class, intent).setup().get();
        assertEquals("Liam Hart", activity.getSupportActionBar().getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.rec);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
