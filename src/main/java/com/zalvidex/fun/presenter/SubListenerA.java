/*
 * Volley success listener that passes each parsed item from SubRequest.fetch to showItem on the
 * request's ItemView.
 */
package com.zalvidex.fun.presenter;

class SubListenerA<T> implements com.android.volley.Response.Listener<T> {
    final SubRequest<T> owner;

    SubListenerA(SubRequest<T> subRequest) {
        owner = subRequest;
    }

    @Override
    public void onResponse(T item) {
        owner.listener.showItem(item);
    }


}
