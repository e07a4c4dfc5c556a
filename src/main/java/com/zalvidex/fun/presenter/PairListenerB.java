/*
 * Volley success listener that passes each parsed response from PairRequest.fetchSecond to
 * onCancel on the request's ActionView.
 */
package com.zalvidex.fun.presenter;

class PairListenerB<T> implements com.android.volley.Response.Listener<T> {
    final PairRequest<T> owner;

    PairListenerB(PairRequest<T> pairRequest) {
        owner = pairRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.onCancel(response);
    }


}
