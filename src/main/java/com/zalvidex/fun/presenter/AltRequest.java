/*
 * Sends typed network calls for one DetailView, and the fetch method chosen decides which view
 * method gets the parsed result: fetch reaches showDetail, fetchSecond reaches showSummary and
 * fetchThird reaches showExtra. Each fetch runs ensureNetwork first, then builds a TypedRequest
 * wired to a listener that holds this object, plus the inherited errorListener for failures, and
 * adds it to requestQueue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.DetailView;

import java.util.Map;

public class AltRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object handed to super. The listener classes in this package read it when a
     * response succeeds.
     */
    final DetailView<T> listener;

    public AltRequest(DetailView detailView, Context context) {
        super(detailView, context);
        listener = detailView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new AltListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new AltListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new AltListenerC<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

}
