package com.zalvidex.fun.base;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

public class CacheUtil extends CacheHeaderParser {
    public static Cache.Entry createCacheEntry(NetworkResponse response,long cacheTtlMillis) {
        Cache.Entry entry = parseCacheHeaders(response);
        long ttl = cacheTtlMillis;
        // d and e get the same instant. For example, ttl 60000 at now=T sets both to T+60000, and
        // ttl 0 sets both to now.
        entry.d = entry.e = System.currentTimeMillis() + ttl;
        return entry;
    }

}
