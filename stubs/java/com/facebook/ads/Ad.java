// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// an ad unit.
package com.facebook.ads;

public interface Ad {
}
