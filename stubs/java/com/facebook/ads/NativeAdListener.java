// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the native-ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
