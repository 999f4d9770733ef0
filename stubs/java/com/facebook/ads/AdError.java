// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// why an ad did not load; every load here ends with NO_FILL.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
