/*
 * Volley success listener that passes each parsed response from PairRequest.fetch to onAction on
 * the request's ActionView.
 */
package com.zalvidex.fun.presenter;

class PairListenerA<T> implements com.android.volley.Response.Listener<T> {
    final PairRequest<T> owner;

    PairListenerA(PairRequest<T> pairRequest) {
        owner = pairRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.onAction(response);
    }

}
