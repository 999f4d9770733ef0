// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the SDK's build flags (a release build).
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
