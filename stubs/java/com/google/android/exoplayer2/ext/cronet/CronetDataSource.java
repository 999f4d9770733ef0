// Stand-in for ExoPlayer's Cronet extension (com.google.android.exoplayer:extension-cronet), not served here (nor is a
// Cronet engine):
// its data-source factory, which (as the real one does when no Cronet engine is available) hands every request
// on to ExoPlayer's own DefaultHttpDataSource, with the wrapper's user agent.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {

        private final DefaultHttpDataSource.Factory fallback;

        public Factory(CronetEngineWrapper cronetEngineWrapper, Executor executor) {
            fallback = new DefaultHttpDataSource.Factory().setUserAgent(cronetEngineWrapper.userAgent);
        }

        @Override
        public HttpDataSource createDataSource() {
            return fallback.createDataSource();
        }

        @Override
        public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            fallback.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }
    }
}
