/*
 * Robolectric tests of AdManager. One loads a banner and an interstitial, runs the main looper,
 * and checks that an error reached the listener and that nothing was shown. The other sets the
 * premium flag in PreferenceStore first and checks that the banner container stays empty. Each
 * test gets its own resumed AppCompatActivity from the field initialiser.
 */
package com.talrolio.app.moviehub.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19: the ad calls run through the ad stand-ins to "no ad", and premium skips them. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit makes a new test instance per test method, so this activity is never shared between
     * the two tests.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void bannerAndInterstitialEndWithNoAdShown() {
        AdManager ads = new AdManager();
        LinearLayout banner = new LinearLayout(activity);
        // This is a one-element array because the anonymous listener can only capture effectively
        // final locals. Writing into the slot lets it hand the error back to the test.
        AdError[] error = {null};
        ads.loadBannerAd(activity, banner, "banner", null, new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                error[0] = adError;
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        ads.loadInterstitialWithFallback(activity, "inter", false);
        // Running posted main-thread work lets the banner's error callback and the interstitial
        // outcome arrive before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        // The container gains exactly one child view even though the load ends with an error.
        assertEquals(1, banner.getChildCount());
        assertTrue(error[0] != null);
        // showInterstitialAd returns false when nothing loaded. The null latest dialog and the
        // absence of any started activity confirm that no ad surfaced.
        assertFalse(ads.showInterstitialAd());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumGetsNoAdRequest() {
        // The premium flag must be stored before the banner call, because the empty container
        // below depends on AdManager seeing it.
        new PreferenceStore(activity).setIsPremium(true);
        LinearLayout banner = new LinearLayout(activity);
        new AdManager().loadBannerAd(activity, banner, "banner", null, null);
        assertEquals(0, banner.getChildCount());
    }
}
