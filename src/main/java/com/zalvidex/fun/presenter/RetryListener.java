/*
 * Volley success listener that passes each parsed result from RetryDataRequest.fetch to onRefresh
 * on the request's RefreshView.
 */
package com.zalvidex.fun.presenter;

class RetryListener<T> implements com.android.volley.Response.Listener<T> {
    final RetryDataRequest<T> owner;

    RetryListener(RetryDataRequest<T> retryDataRequest) {
        owner = retryDataRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.onRefresh(result);
    }
}
