/*
 * One Robolectric test starts SplashActivity against the StandInServer rule and polls the splash's
 * own started-activity queue until it goes to NewHomeScreenActivity. It then reads preferences to
 * check that the config and the domain list were stored from the server's answer.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import network.api.rest.client.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J1: SplashActivity fetches the config from the stand-in server; SplashConfigObserver stores it
 * (config and domains) and the splash routes to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigObserverTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void configIsStoredAndTheSplashGoesHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 100 rounds 50 ms apart, draining the main looper before each read of the
        // splash's next started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(NewHomeScreenActivity.class.getName(), next.getComponent().getClassName());
        PreferenceStore prefs = new PreferenceStore(splash);
        // Both values derive from the server's base URL; the primary domain is that URL with
        // "links" appended, which ties the stored domain list to this server.
        assertEquals(server.baseUrl(), prefs.getAds_MODEL().apiDomain);
        assertEquals(server.baseUrl() + "links", prefs.getDomainN().primaryDomain.getDomain());
    }
}
