// Stand-in for ExoPlayer's Cronet extension (com.google.android.exoplayer:extension-cronet), not served here (nor is a
// Cronet engine):
// the engine holder, which only keeps the user agent for the data sources.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

public final class CronetEngineWrapper {

    final String userAgent;

    public CronetEngineWrapper(Context context, String userAgent, boolean preferGMSCoreCronet) {
        this.userAgent = userAgent;
    }
}
