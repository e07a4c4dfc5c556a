/*
 * Sends one typed request per fetch call and routes the parsed result through NotifyRelayA to
 * showEmpty on the EmptyView. Errors go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.EmptyView;

import java.util.Map;

public class NotifyRequester<T> extends BaseRequest<T> {

    /**
     * Left package-private so that NotifyRelayA can reach it when the response is delivered.
     */
    EmptyView<T> listener;

    public NotifyRequester(EmptyView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // This comes before building the request, so if ensureNetwork throws, nothing is queued.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new NotifyRelayA(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
