// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// SDK start-up, which does nothing here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
