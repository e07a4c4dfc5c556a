/*
 * Issues three kinds of typed requests that differ only in the relay that receives the result:
 * fetch feeds showTab, submit feeds selectTab and update feeds clearTab, all on the same TabView.
 * Each method calls ensureNetwork, builds a TypedRequest with the shared errorListener and the
 * same trailing arguments, then adds it to the inherited request queue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.TabView;

import java.util.Map;

public class DetailRequester<T> extends BaseRequest<T> {

    /**
     * All three relays read this field when their response arrives rather than keeping their own
     * copy, so the view set at that moment is the one that is called.
     */
    TabView<T> listener;

    public DetailRequester(TabView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new DetailRelayA(this),
                errorListener,
                false,
                30000L);
        requestQueue.add(request);
    }

    public void submit(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // The result of submit goes to selectTab, not to a method named after submit.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new DetailRelayB(this),
                errorListener,
                false,
                30000L);
        requestQueue.add(request);
    }

    public void update(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // The result of update goes to clearTab, so callers must expect that method to run on
        // success.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new DetailRelayC(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }
}
