/*
 * Sends typed requests for one ActionView. Both fetch methods run ensureNetwork first, use the
 * inherited errorListener for failures and add the request to requestQueue, but fetch delivers its
 * result to onAction while fetchSecond delivers to onCancel.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ActionView;

import java.util.Map;

public class PairRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object given to super. PairListenerA and PairListenerB read it on success.
     */
    final ActionView<T> listener;

    public PairRequest(ActionView actionView, Context context) {
        super(actionView, context);
        listener = actionView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new PairListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new PairListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
