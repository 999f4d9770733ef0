package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;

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
    private static DataSource.Factory cacheDataSourceFactory;
    private static HttpDataSource.Factory httpFactory;
    private static File downloadDirectory;
    private static com.google.android.exoplayer2.upstream.cache.Cache downloadCache;
    private static com.google.android.exoplayer2.database.DatabaseProvider databaseProvider;

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // With extensions always enabled this is 2 when preferExtensionRenderer is true and 1
        // otherwise.
        int extensionRendererMode =
                isExtensionRendererEnabled()
                        ? preferExtensionRenderer
                        ? 2
                        : 1
                        : 0;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context.getApplicationContext());
        renderersFactory.setExtensionRendererMode(extensionRendererMode);
        return renderersFactory;
    }

    /**
     * Lazily built once under the class lock. Later calls return the same factory whatever context
     * they pass.
     */
    public static synchronized DataSource.Factory getCacheDataSourceFactory(Context context) {
        if (cacheDataSourceFactory == null) {
            // Stored statically, so the application context is kept rather than the caller's,
            // which may be an Activity.
            context = context.getApplicationContext();
            DefaultDataSourceFactory upstreamFactory =
                    new DefaultDataSourceFactory(context, getHttpDataSourceFactory(context));
            cacheDataSourceFactory =
                    createCacheDataSourceFactory(upstreamFactory, getDownloadCache(context));
        }
        return cacheDataSourceFactory;
    }

    private static com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory createCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, com.google.android.exoplayer2.upstream.cache.Cache cache) {
        com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory factory = new com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory();
        factory.setCache(cache);
        factory.setUpstreamDataSourceFactory(upstreamFactory);
        factory.setCacheWriteDataSinkFactory(null);
        factory.setFlags(2);
        return factory;
    }

    private static synchronized com.google.android.exoplayer2.upstream.cache.Cache getDownloadCache(
            Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), "downloads");
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(),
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

    private static synchronized com.google.android.exoplayer2.database.DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new com.google.android.exoplayer2.database.ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(
            Context context) {
        if (httpFactory == null) {
            context = context.getApplicationContext();
            // This local shadows the static field. The field is assigned through the class name,
            // and the return reads the field.
            com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper httpFactory = new com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper(context, userAgent,
                    false);
            // Created once, so all requests share one single-thread executor.
            CacheFactories.httpFactory = new com.google.android.exoplayer2.ext.cronet.CronetDataSource.Factory(httpFactory, Executors.newSingleThreadExecutor());
        }
        return httpFactory;
    }
}
