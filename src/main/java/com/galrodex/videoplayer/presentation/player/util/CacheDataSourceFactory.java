/*
 * Builds ExoPlayer data sources that read media over HTTP through a disk cache kept under the
 * app's cache folder. The constructor fixes the cache size limit and the largest fragment written
 * per cache file. It also prepares an HTTP factory whose data sources carry a fixed user agent and
 * a set of request headers, two of them filled with the primary domain read from PreferenceStore.
 * Each createDataSource call wraps a fresh HTTP source in a CacheDataSource that reads cached
 * spans from files and writes fetched bytes back through a CacheDataSink. All instances share one
 * static SimpleCache, created on first use.
 */
package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.util.Log;

import com.talrolio.app.moviehub.prefs.PreferenceStore;

import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import obfuscation.strings.runtime.StringDecoder;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {

    private final Context context;
    /**
     * Byte limit given to the least-recently-used evictor; only the value of the instance that
     * first creates the shared cache takes effect.
     */
    private final long maxCacheSize;
    /**
     * Byte size at which CacheDataSink starts a new cache file for the data it writes.
     */
    private final long maxFragmentSize;
    private final HttpDataSource.Factory httpDataSourceFactory;
    /**
     * Shared by every instance and created once per process by getOrCreateCache, since SimpleCache
     * permits a single instance per cache folder.
     */
    private static SimpleCache sharedCache;

    static {
        StringDecoder.decode(2376485496787323931L);
    }

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFragmentSize) {
        this.context = context;

        this.maxCacheSize = maxCacheSize;
        this.maxFragmentSize = maxFragmentSize;
        StringDecoder.decode(2376486729442937883L);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        new DefaultHttpDataSource.Factory().setUserAgent(StringDecoder.decode(2376486231226731547L)).setTransferListener(bandwidthMeter).createDataSource();
        httpDataSourceFactory = new HttpDataSource.BaseFactory() {
            @Override
            protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
                HttpDataSource dataSource = new DefaultHttpDataSource.Factory().setUserAgent(StringDecoder.decode(2376488121012341787L))
                        .createDataSource();
                // A new PreferenceStore is read on each call, so a changed primary domain reaches
                // the next data source created, not ones already open.
                dataSource.setRequestProperty(StringDecoder.decode(2376487622796135451L), new PreferenceStore(context).getDomainN().primaryDomain.getDomain());
                dataSource.setRequestProperty(StringDecoder.decode(2376487592731364379L),
                        new PreferenceStore(context).getDomainN().primaryDomain.getDomain());
                dataSource.setRequestProperty(StringDecoder.decode(2376487558371626011L),
                        StringDecoder.decode(2376487493947116571L));
                dataSource.setRequestProperty(StringDecoder.decode(2376487468177312795L), StringDecoder.decode(2376487403752803355L));
                dataSource.setRequestProperty(StringDecoder.decode(2376487382277966875L), StringDecoder.decode(2376487317853457435L));
                dataSource.setRequestProperty(StringDecoder.decode(2376487274903784475L), StringDecoder.decode(2376487227659144219L));
                return dataSource;
            }
        };
    }

    @Override
    public DataSource createDataSource() {
        // The evictor built here is used only when no shared cache exists yet; later calls get the
        // existing cache with its first evictor.
        sharedCache = getOrCreateCache(new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        Log.d(StringDecoder.decode(2376485733010525211L), StringDecoder.decode(2376485634226277403L) + context.getCacheDir());
        // Spans already cached are read from files; others come from the HTTP source while the
        // sink writes them to the cache. FLAG_BLOCK_ON_CACHE makes a read wait while another
        // reader holds the span, and FLAG_IGNORE_CACHE_ON_ERROR reads from the network after a
        // cache error.
        return new CacheDataSource(sharedCache, httpDataSourceFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(sharedCache, maxFragmentSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    public SimpleCache getOrCreateCache(LeastRecentlyUsedCacheEvictor evictor) {
        if (sharedCache == null) {
            // The cache lives in a subfolder of the context cache dir, which the system may clear
            // when storage runs low.
            sharedCache = new SimpleCache(new File(context.getCacheDir(), StringDecoder.decode(2376485522557127707L)), evictor);
        }
        return sharedCache;
    }
}
