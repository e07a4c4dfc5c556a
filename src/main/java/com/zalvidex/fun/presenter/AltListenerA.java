/*
 * Volley success listener that passes each parsed response from AltRequest.fetch to showDetail on
 * that request's DetailView.
 */
package com.zalvidex.fun.presenter;

class AltListenerA<T> implements com.android.volley.Response.Listener<T> {
    final AltRequest<T> owner;

    AltListenerA(AltRequest<T> altRequest) {
        owner = altRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showDetail(response);
    }


}
