/*
 * Sends typed requests for one TagView, and the fetch variant decides the target: fetch reaches
 * showTags, fetchSecond reaches addTag and fetchThird reaches removeTag. Each variant runs
 * ensureNetwork before building its TypedRequest, shares the inherited errorListener for failures
 * and adds the request to requestQueue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.TagView;

import java.util.Map;

public class TripleActionRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object given to super. The TripleListener classes read it when a response
     * arrives.
     */
    final TagView<T> listener;

    public TripleActionRequest(TagView tagView, Context context) {
        super(tagView, context);
        listener = tagView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new TripleListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new TripleListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new TripleListenerC<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
