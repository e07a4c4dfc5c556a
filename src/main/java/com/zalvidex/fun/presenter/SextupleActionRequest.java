/*
 * Sends typed requests for one LoadableView through six fetch variants that differ only in which
 * listener receives the parsed result. The order is fetch to showData, fetchSecond to hideLoading,
 * fetchThird to showError, fetchFourth to showEmpty, fetchFifth to showLoading and fetchSixth to
 * showMessage. Every variant calls ensureNetwork before building its TypedRequest, uses the
 * inherited errorListener for failures and adds the request to requestQueue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.LoadableView;

import java.util.Map;

public class SextupleActionRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object given to super. The six SextupleListener classes read it when a
     * response arrives.
     */
    final LoadableView<T> listener;

    public SextupleActionRequest(LoadableView loadableView, Context context) {
        super(loadableView, context);
        listener = loadableView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    /**
     * The result goes to hideLoading, not showLoading. showLoading is reached only through
     * fetchFifth.
     */
    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerC<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    /**
     * A successful parse routed to showEmpty through this variant still carries the parsed object.
     */
    public void fetchFourth(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerD<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchFifth(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerE<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSixth(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new SextupleListenerF<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
