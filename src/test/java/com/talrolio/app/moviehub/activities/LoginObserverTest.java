/*
 * Makes a login fail at the network level and checks that the screen recovers. It first fetches
 * the app config from the StandInServer rule through ApiClient and stores it as the ads model. It
 * then stops the server and clicks sign in. The loop polls up to 100 times, 50 ms apart (about 5
 * seconds), idling the main looper until the error toast appears.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import app.moviehub.freemoviesonlinE.R;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;
import network.api.rest.client.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A login request that fails (the server is gone) reaches LoginObserver's error handling through
 * BaseActivity.subscribeRequest: the progress closes and the error toast shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginObserverTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void failedLoginReachesTheObserversErrorHandling() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put(f.b.a.a.a(2376415810942946331L), "app.moviehub.freemoviesonlinE");
        // blockingFirst waits on this thread, so the config is in hand before the server is
        // stopped.
        AppConfig config = ApiClient.getAppClient(server.baseUrl()).create(ApiService.class)
                .getConfig(f.b.a.a.a(2376415793763077147L), map).blockingFirst();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new PreferenceStore(activity).setAdsModel(new Gson().toJson(config));
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.pass)).setText("secret1");
        // The server is stopped only after the config is saved and the fields are filled, so only
        // the login request meets a dead server.
        server.stop();
        activity.findViewById(R.id.button_sign_in).performClick();

        String error = activity.getString(R.string.error);
        for (int i = 0; i < 100 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Once the error has arrived, the progress dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
