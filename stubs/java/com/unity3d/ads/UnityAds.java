// Stand-in for Unity Ads 3.x (com.unity3d.ads:unity-ads), not served here: it initialises, never has an ad ready,
// and so never shows one.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
