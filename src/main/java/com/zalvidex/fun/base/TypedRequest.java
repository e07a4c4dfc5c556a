/*
 * Form POST request whose parameters are sent through getParams. parseNetworkResponse decodes the
 * reply with the charset from the response headers and logs it, and deliverResponse passes the
 * result to the listener. The cache entry depends on shouldCache: when true,
 * CacheUtil.createCacheEntry applies cacheTtlMillis; when false, the server's cache headers are
 * used unchanged.
 */
package com.zalvidex.fun.base;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class TypedRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    /**
     * This value is read only when shouldCache is true; for example, 60000 keeps a cached reply
     * fresh for one minute after it was parsed.
     */
    private long cacheTtlMillis = 0;
    private boolean shouldCache = false;

    public TypedRequest(String url, Class<T> clazz,
                        Map<String, String> params, Response.Listener<T> listener,
                        Response.ErrorListener errorListener,boolean shouldCache,long cacheTtlMillis) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.shouldCache = shouldCache;
        this.cacheTtlMillis = cacheTtlMillis;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // 按响应头中的字符集解码服务器返回的数据
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // 这里打印一下json格式的数据，

            Log.e("服务器返回的数据:", json);

            // 需要缓存时按指定时长生成缓存条目，结果为原始字符串
            Cache.Entry entry;
            if (shouldCache) {
                // Both branches yield null when header parsing produces no entry, and in that case
                // the result carries no cache entry.
                entry = CacheUtil.createCacheEntry(response, cacheTtlMillis);
            } else {
                entry = CacheUtil.parseCacheHeaders(response);
            }
            // The success value is the decoded JSON string itself, together with the chosen cache
            // entry.
            return (Response) Response.success(json,entry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

}
