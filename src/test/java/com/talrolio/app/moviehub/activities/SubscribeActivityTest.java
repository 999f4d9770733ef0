/*
 * Robolectric tests open SubscribeActivity and tap a plan, with BillingClient answering. One test
 * checks the loaded product maps and that a plain tap ends with the cancelled toast and no premium
 * state. The other supplies a purchase whose signature is not valid and checks that premium stays
 * off and the screen stays open.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.talrolio.app.moviehub.appConfig.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import app.moviehub.freemoviesonlinE.R;

/** The paywall against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    /**
     * Test purchases are set through a static call, so they are cleared after each test to keep
     * one test's purchase out of the next.
     */
    @After
    public void tearDown() {
        BillingClient.setTestPurchases(null);
    }

    /**
     * The extra idle lets billing callbacks posted during setup run before the product maps are
     * read.
     */
    private SubscribeActivity open() {
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensWithProductsAndAPlanTapEndsUnpaid() {
        SubscribeActivity activity = open();
        // Two subscription ids are expected in subscriptionDetails, while productDetails is
        // expected to hold seven entries.
        assertEquals(new HashSet<>(Arrays.asList("sub_monthly_3", "sub_yearly_30")), activity.subscriptionDetails.keySet());
        assertEquals(7, activity.productDetails.size());

        activity.findViewById(R.id.payment_monthly_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An unpaid tap must end with the cancelled toast, no premium session and the screen still
        // open.
        assertEquals(activity.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getSessionManager().isPremium());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseWithABadSignatureStaysUnpaid() throws Exception {
        // The purchase has state 0, is unacknowledged and is for the yearly plan, with a signature
        // string that the test expects verification to reject.
        BillingClient.setTestPurchases(Arrays.asList(new Purchase(
                "{\"productId\":\"sub_yearly_30\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":false}",
                "bm90IGEgc2lnbmF0dXJl")));
        SubscribeActivity activity = open();

        activity.findViewById(R.id.payment_yearly_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.getSessionManager().isPremium());
        assertFalse(activity.isFinishing());
    }
}
