// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the shared load: the listener is told, on the main thread, that no ad is available.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {

    private AdLoader() {
    }

    static void noFill(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }
}
