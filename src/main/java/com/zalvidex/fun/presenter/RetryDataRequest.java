/*
 * Sends one typed request whose parsed result reaches onRefresh of the RefreshView given at
 * construction, with a long custom retry policy. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.RefreshView;

import java.util.Map;

public class RetryDataRequest<T> extends BaseRequest<T> {
    final RefreshView<T> listener;

    public RetryDataRequest(RefreshView refreshLayout, Context context) {
        super(refreshLayout, context);
        listener = refreshLayout;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new RetryListener<>(this), this.errorListener, false, 30000L);
        // With a 500000 ms first timeout, one retry and multiplier 1.0, Volley lets the retry wait
        // 1000000 ms. This replaces the policy set in the constructor and must come before add.
        api.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        requestQueue.add(api);
    }

}
