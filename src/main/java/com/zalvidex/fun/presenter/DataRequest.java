/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * onSwipe of the SwipeView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.SwipeView;

import java.util.Map;

public class DataRequest<T> extends BaseRequest<T> {
    /**
     * DataListener reads this on success.
     */
    final SwipeView<T> listener;

    public DataRequest(SwipeView swipeLayout, Context context) {
        super(swipeLayout, context);
        listener = swipeLayout;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new DataListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
