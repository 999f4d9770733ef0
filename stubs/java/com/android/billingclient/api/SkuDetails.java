// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing), not served here:
// product details; the stand-in makes one for each id a query asks for.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
