package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.util.Log;

import com.talrolio.app.moviehub.prefs.PreferenceStore;

import com.google.android.exoplayer2.upstream.a0;
import com.google.android.exoplayer2.upstream.c0;
import com.google.android.exoplayer2.upstream.n0.r;
import com.google.android.exoplayer2.upstream.n0.t;
import com.google.android.exoplayer2.upstream.o;
import com.google.android.exoplayer2.upstream.x;

import obfuscation.strings.runtime.StringDecoder;

import java.io.File;

public class CacheDataSourceFactory implements o.a {

    private final Context context;
    private final long maxCacheSize;
    private final long maxFragmentSize;
    private final c0.c_2 httpDataSourceFactory;
    /**
     * Static, so every instance shares one cache. The first instance to create it fixes its
     * directory and evictor.
     */
    private static t sharedCache;

    static {
        StringDecoder.decode(2376485496787323931L);
    }

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFragmentSize) {
        this.context = context;

        this.maxCacheSize = maxCacheSize;
        this.maxFragmentSize = maxFragmentSize;
        StringDecoder.decode(2376486729442937883L);
        com.google.android.exoplayer2.upstream.t bandwidthLimit = new com.google.android.exoplayer2.upstream.t();
        new x(StringDecoder.decode(2376486231226731547L), bandwidthLimit).a();
        httpDataSourceFactory = new c0.a() {
            @Override
            protected c0 b(c0.g_2 request) {
                // A new object is built on every call, and the domain is read from PreferenceStore
                // each time, so later preference changes apply to new requests.
                c0 response = new x(StringDecoder.decode(2376488121012341787L))
                        .a();
                response.d(StringDecoder.decode(2376487622796135451L), new PreferenceStore(context).getDomainN().domainInfo.getDomain());
                response.d(StringDecoder.decode(2376487592731364379L),
                        new PreferenceStore(context).getDomainN().domainInfo.getDomain());
                response.d(StringDecoder.decode(2376487558371626011L),
                        StringDecoder.decode(2376487493947116571L));
                response.d(StringDecoder.decode(2376487468177312795L), StringDecoder.decode(2376487403752803355L));
                response.d(StringDecoder.decode(2376487382277966875L), StringDecoder.decode(2376487317853457435L));
                response.d(StringDecoder.decode(2376487274903784475L), StringDecoder.decode(2376487227659144219L));
                return response;
            }
        };
    }

    @Override
    public o a() {
        // A new evictor is built on each call, but once the cache exists it is ignored, so a later
        // maxCacheSize has no effect.
        sharedCache = getOrCreateCache(new r(maxCacheSize));
        Log.d(StringDecoder.decode(2376485733010525211L), StringDecoder.decode(2376485634226277403L) + context.getCacheDir());
        // Each call returns a new source, but all of them share sharedCache.
        return new com.google.android.exoplayer2.upstream.n0.e_2(sharedCache, httpDataSourceFactory.a(),
                new a0(),
                new com.google.android.exoplayer2.upstream.n0.d_2(sharedCache, maxFragmentSize), 3, null);
    }

    public t getOrCreateCache(r evictor) {
        if (sharedCache == null) {
            sharedCache = new t(new File(context.getCacheDir(), StringDecoder.decode(2376485522557127707L)), evictor);
        }
        return sharedCache;
    }
}
