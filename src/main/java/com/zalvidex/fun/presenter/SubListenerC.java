/*
 * Volley success listener that passes each parsed result from SubRequest.fetchThird to removeItem
 * on the request's ItemView.
 */
package com.zalvidex.fun.presenter;

class SubListenerC<T> implements com.android.volley.Response.Listener<T> {
    final SubRequest<T> owner;

    SubListenerC(SubRequest<T> subRequest) {
        owner = subRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.removeItem(result);
    }
}
