/*
 * Volley success listener that passes each parsed result from SubRequest.fetchSecond to updateItem
 * on the request's ItemView.
 */
package com.zalvidex.fun.presenter;

class SubListenerB<T> implements com.android.volley.Response.Listener<T> {
    final SubRequest<T> owner;

    SubListenerB(SubRequest<T> subRequest) {
        owner = subRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.updateItem(result);
    }


}
