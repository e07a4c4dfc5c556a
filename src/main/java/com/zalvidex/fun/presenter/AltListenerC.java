/*
 * Volley success listener that passes each parsed result from AltRequest.fetchThird to showExtra
 * on the request's DetailView.
 */
package com.zalvidex.fun.presenter;

class AltListenerC<T> implements com.android.volley.Response.Listener<T> {
    final AltRequest<T> owner;

    AltListenerC(AltRequest<T> altRequest) {
        owner = altRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showExtra(result);
    }
}
