/*
 * Sends typed requests for one ItemView, and the fetch variant decides the target: fetch reaches
 * showItem, fetchSecond reaches updateItem and fetchThird reaches removeItem. Each variant runs
 * ensureNetwork before building its TypedRequest, shares the inherited errorListener for failures
 * and adds the request to requestQueue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ItemView;

import java.util.Map;

public class SubRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object given to super. The SubListener classes read it when a response
     * arrives.
     */
    final ItemView<T> listener;

    public SubRequest(ItemView itemView, Context context) {
        super(itemView, context);
        listener = itemView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SubListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SubListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SubListenerC<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }


}
