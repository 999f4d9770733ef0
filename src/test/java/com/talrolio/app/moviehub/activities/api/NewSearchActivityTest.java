package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.moviehub.freemoviesonlinE.R;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;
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
        ApiService api = ApiClient.getAppClient(f.b.a.a.a(2376462540187126811L)).create(ApiService.class);
        new PreferenceStore(RuntimeEnvironment.getApplication())
                .setAdsModel(new Gson().toJson(api.h(f.b.a.a.a(2376415793763077147L), new HashMap<>()).blockingFirst()));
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
