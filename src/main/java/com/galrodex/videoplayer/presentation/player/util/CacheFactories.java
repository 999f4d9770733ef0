package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.upstream.c0;
import com.google.android.exoplayer2.upstream.n0.s;
import com.google.android.exoplayer2.upstream.n0.t;
import com.google.android.exoplayer2.upstream.o;
import com.google.android.exoplayer2.upstream.v;

import e.e.a.b.p0;
import e.e.a.b.v1;

import java.io.File;
import java.util.concurrent.Executors;

public final class CacheFactories {
    /**
     * Always true, so createRenderersFactory never yields mode 0.
     */
    public static boolean isExtensionRendererEnabled() {
        return true;
    }

    private static final String userAgent =
            "ExoPlayerDemo/2.13.3"
                    + " (Linux; Android "
                    + Build.VERSION.RELEASE
                    + ") "
                    + "ExoPlayerLib/2.13.3";
    private static o.a cacheDataSourceFactory;
    private static c0.c_2 httpFactory;
    private static File downloadDirectory;
    private static com.google.android.exoplayer2.upstream.n0.c_2 downloadCache;
    private static e.e.a.b.e2.b databaseProvider;

    public static v1 createRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // With extensions always enabled this is 2 when preferExtensionRenderer is true and 1
        // otherwise.
        int extensionRendererMode =
                isExtensionRendererEnabled()
                        ? preferExtensionRenderer
                        ? 2
                        : 1
                        : 0;
        p0 renderersFactory = new p0(context.getApplicationContext());
        renderersFactory.i(extensionRendererMode);
        return renderersFactory;
    }

    /**
     * Lazily built once under the class lock. Later calls return the same factory whatever context
     * they pass.
     */
    public static synchronized o.a getCacheDataSourceFactory(Context context) {
        if (cacheDataSourceFactory == null) {
            // Stored statically, so the application context is kept rather than the caller's,
            // which may be an Activity.
            context = context.getApplicationContext();
            v upstreamFactory =
                    new v(context, getHttpDataSourceFactory(context));
            cacheDataSourceFactory =
                    createCacheDataSourceFactory(upstreamFactory, getDownloadCache(context));
        }
        return cacheDataSourceFactory;
    }

    private static com.google.android.exoplayer2.upstream.n0.e_2.c_2 createCacheDataSourceFactory(
            o.a upstreamFactory, com.google.android.exoplayer2.upstream.n0.c_2 cache) {
        com.google.android.exoplayer2.upstream.n0.e_2.c_2 factory = new com.google.android.exoplayer2.upstream.n0.e_2.c_2();
        factory.d(cache);
        factory.g(upstreamFactory);
        factory.e(null);
        factory.f(2);
        return factory;
    }

    private static synchronized com.google.android.exoplayer2.upstream.n0.c_2 getDownloadCache(
            Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), "downloads");
            downloadCache =
                    new t(
                            downloadContentDirectory, new s(),
                            getDatabaseProvider(context));
        }
        return downloadCache;
    }

    private static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            // Falls back to internal storage when the external files directory is unavailable.
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private static synchronized e.e.a.b.e2.b getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new e.e.a.b.e2.c_2(context);
        }
        return databaseProvider;
    }

    public static synchronized c0.c_2 getHttpDataSourceFactory(
            Context context) {
        if (httpFactory == null) {
            context = context.getApplicationContext();
            // This local shadows the static field. The field is assigned through the class name,
            // and the return reads the field.
            e.e.a.b.i2.a.c_2 httpFactory = new e.e.a.b.i2.a.c_2(context, userAgent,
                    false);
            // Created once, so all requests share one single-thread executor.
            CacheFactories.httpFactory = new e.e.a.b.i2.a.b.b_2(httpFactory, Executors.newSingleThreadExecutor());
        }
        return httpFactory;
    }
}
