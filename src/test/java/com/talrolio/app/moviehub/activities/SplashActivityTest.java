/*
 * Robolectric tests for SplashActivity, run against the StandInServer rule. They check that a
 * config from the server is stored and the splash opens NewHomeScreenActivity. With the server
 * stopped, the config is taken from a document added to a Firestore collection, and home still
 * opens. Passing a config whose isConstruction is true to handleConfig shows a warning dialog. The
 * activity finishes only when that dialog's positive button is pressed.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.firestore.FirebaseFirestore;
import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import network.api.rest.client.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Idles the looper first and checks the application's queue of started activities, so a start
     * from any context counts. It sleeps 100 ms between empty rounds, up to 150 rounds or about 15
     * seconds, and returns null on timeout.
     */
    private static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void storesTheServersConfigAndOpensHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(NewHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // A non-null apiDetails shows that the config read back from preferences was stored by the
        // splash.
        assertNotNull(new PreferenceStore(RuntimeEnvironment.getApplication()).getAds_MODEL().apiDetails);
    }

    @Test
    public void withTheServerDownItTakesTheConfigFromFirestore() throws Exception {
        // The server is stopped before the screen starts, so the only source left is the Firestore
        // document added just below.
        server.stop();
        Map<String, Object> config = new HashMap<>();
        config.put("version", 1L);
        config.put("isConstruction", false);
        config.put("otherLink", "http://127.0.0.1/from-firestore");
        FirebaseFirestore.getInstance().collection(f.b.a.a.a(2376415621964385307L)).add(config);

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(NewHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // The otherLink value exists only in the Firestore document, so finding it in preferences
        // proves where the stored config came from.
        assertEquals("http://127.0.0.1/from-firestore",
                new PreferenceStore(RuntimeEnvironment.getApplication()).getAds_MODEL().getOtherLink());
    }

    @Test
    public void aRestrictedConfigShowsTheWarningWhoseButtonClosesTheApp() throws Exception {
        // A server that never answers keeps the screen's own fetch from routing while the config below is handled.
        ServerSocket silent = new ServerSocket(0);
        // Port 0 makes the socket bind any free port; it accepts no connections and never answers,
        // and the system property points the API URL at it.
        System.setProperty("moviehub.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        AppConfig restricted = new AppConfig();
        restricted.isConstruction = true;

        // Called directly on the test thread, so the dialog exists as soon as the call returns.
        activity.handleConfig(restricted);

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Showing the dialog alone must not finish the activity; only the button press below does.
        assertFalse(activity.isFinishing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The controller is torn down and the socket closed so the silent port is released at the
        // end of the test.
        controller.pause().stop().destroy();
        silent.close();
    }
}
