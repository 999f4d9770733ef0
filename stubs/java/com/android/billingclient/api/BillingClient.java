// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing), not served here:
// it connects and answers every query with no purchase (unpaid); a purchase flow ends USER_CANCELED.
// Only a test's own call (setTestPurchases) can make a purchase appear.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Purchases a test put in place; empty unless a test calls setTestPurchases. */
    private static List<Purchase> testPurchases = new ArrayList<>();

    /** Test hook: the purchases the next purchase flow delivers and queryPurchases returns. */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
    }

    public void endConnection() {
    }

    /** Answers with one SkuDetails for each id asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), list));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(testPurchases));
    }

    /** No payment can be made here: the flow ends as if the user cancelled, unless a test set purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> delivered = testPurchases.isEmpty() ? null : new ArrayList<>(testPurchases);
        final BillingResult result = BillingResult.of(delivered == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        handler.post(() -> listener.onPurchasesUpdated(result, delivered));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(BillingResult.of(known(params.getPurchaseToken()))));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        handler.post(() -> responseListener.onConsumeResponse(BillingResult.of(known(params.getPurchaseToken())), params.getPurchaseToken()));
    }

    private static int known(String token) {
        for (Purchase p : testPurchases) {
            if (p.getPurchaseToken() != null && p.getPurchaseToken().equals(token)) {
                return BillingResponseCode.OK;
            }
        }
        return BillingResponseCode.ITEM_NOT_OWNED;
    }
}
