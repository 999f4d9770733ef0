// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing), not served here:
// callback interface PurchasesUpdatedListener.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
