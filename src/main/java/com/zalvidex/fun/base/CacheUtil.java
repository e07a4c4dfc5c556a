package com.zalvidex.fun.base;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public class CacheUtil extends HttpHeaderParser {
    public static Cache.Entry createCacheEntry(NetworkResponse response,long cacheTtlMillis) {
        Cache.Entry entry = parseCacheHeaders(response);
        if (entry == null) return null;
        long ttl = cacheTtlMillis;
        // ttl and softTtl get the same instant. For example, ttl 60000 at now=T sets both to T+60000, and
        // ttl 0 sets both to now.
        entry.ttl = entry.softTtl = System.currentTimeMillis() + ttl;
        return entry;
    }

}
