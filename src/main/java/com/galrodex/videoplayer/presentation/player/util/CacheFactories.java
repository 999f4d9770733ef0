/*
 * Lazily builds, and keeps in static fields, the player parts shared across the app: a renderers
 * factory with extension renderers on, a Cronet-based HTTP factory, and a cache-backed data source
 * factory. getCacheDataSourceFactory chains the others. It wraps the HTTP factory in a
 * DefaultDataSourceFactory as the upstream and reads through a download cache. That cache sits
 * under the app's external files folder, or the internal one, and uses a database provider for its
 * index. Each getter that fills a static field is synchronized on the class, so concurrent first
 * callers share one instance and later calls return it unchanged.
 */
package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetEngineWrapper;

import java.io.File;
import java.util.concurrent.Executors;

public final class CacheFactories {
    /**
     * Always true, so createRenderersFactory never yields EXTENSION_RENDERER_MODE_OFF.
     */
    public static boolean isExtensionRendererEnabled() {
        return true;
    }

    /**
     * Sent with every Cronet request; built once at class load from the device's Android release.
     */
    private static final String userAgent =
            "ExoPlayerDemo/2.13.3"
                    + " (Linux; Android "
                    + Build.VERSION.RELEASE
                    + ") "
                    + "ExoPlayerLib/2.13.3";
    /**
     * These fields start null, are each filled once by their synchronized getter, and are then
     * reused for the life of the process.
     */
    private static DataSource.Factory cacheDataSourceFactory;
    private static HttpDataSource.Factory httpFactory;
    private static File downloadDirectory;
    private static Cache downloadCache;
    private static DatabaseProvider databaseProvider;

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // With extensions always enabled this is PREFER when preferExtensionRenderer is true and ON
        // otherwise.
        int extensionRendererMode =
                isExtensionRendererEnabled()
                        ? preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        // The application context is passed so the factory does not keep an activity alive.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context.getApplicationContext());
        renderersFactory.setExtensionRendererMode(extensionRendererMode);
        return renderersFactory;
    }

    public static synchronized DataSource.Factory getCacheDataSourceFactory(Context context) {
        if (cacheDataSourceFactory == null) {
            // Switching to the application context keeps the cached factory, cache and Cronet
            // engine from holding an activity; the argument only matters on the first call.
            context = context.getApplicationContext();
            // DefaultDataSourceFactory sends http and https URIs to the Cronet factory and handles
            // local schemes such as file, asset and content itself.
            DefaultDataSourceFactory upstreamFactory =
                    new DefaultDataSourceFactory(context, getHttpDataSourceFactory(context));
            cacheDataSourceFactory =
                    createCacheDataSourceFactory(upstreamFactory, getDownloadCache(context));
        }
        return cacheDataSourceFactory;
    }

    private static CacheDataSource.Factory createCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setCache(cache);
        factory.setUpstreamDataSourceFactory(upstreamFactory);
        // With no write sink the cache is only read from: data fetched upstream is not stored, so
        // only content already in the download cache is served from disk.
        factory.setCacheWriteDataSinkFactory(null);
        // After a cache read error the source bypasses the cache and reads upstream.
        factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        return factory;
    }

    private static synchronized Cache getDownloadCache(
            Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), "downloads");
            // NoOpCacheEvictor never removes content, so nothing is evicted automatically however
            // large the cache grows; the database provider stores the cache index.
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(),
                            getDatabaseProvider(context));
        }
        return downloadCache;
    }

    private static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when shared storage is not available, and the
            // internal files dir is used instead.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(
            Context context) {
        if (httpFactory == null) {
            context = context.getApplicationContext();
            CronetEngineWrapper cronetEngineWrapper = new CronetEngineWrapper(context, userAgent,
                    false);
            // Requests run on one background thread created here and shared by every data source
            // from this factory.
            httpFactory = new CronetDataSource.Factory(cronetEngineWrapper, Executors.newSingleThreadExecutor());
        }
        return httpFactory;
    }
}
