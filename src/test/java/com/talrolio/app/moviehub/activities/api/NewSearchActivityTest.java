package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import app.moviehub.freemoviesonlinE.R;



import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: the keyboard's search action in NewSearchActivity searches the stand-in through ApiService.search. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /** The config as SplashActivity stores it: the server's answer, kept as JSON. */
    @Before
    public void storeConfig() {
        server.storeConfig();
    }

    @Test
    public void searchActionListsOnlyMatchingTitles() throws InterruptedException {
        NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.toolbar_search_edit_text);
        edit.setText("voyage");

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, activity.adapter.getItemCount());
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals(2, activity.recyclerView.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView title = activity.recyclerView.getChildAt(i).findViewById(R.id.title);
            assertTrue(title.getText().toString().toLowerCase().contains("voyage"));
        }
    }
}
