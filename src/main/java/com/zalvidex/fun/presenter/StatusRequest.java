/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showStatus of the StatusView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.StatusView;

import java.util.Map;

public class StatusRequest<T> extends BaseRequest<T> {
    /**
     * StatusListener reads this field on success.
     */
    final StatusView<T> listener;

    public StatusRequest(StatusView statusView, Context context) {
        super(statusView, context);
        listener = statusView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new StatusListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
