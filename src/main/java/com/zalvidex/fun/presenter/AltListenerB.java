/*
 * Volley success listener that passes each parsed response from AltRequest.fetchSecond to
 * showSummary on the request's DetailView.
 */
package com.zalvidex.fun.presenter;

class AltListenerB<T> implements com.android.volley.Response.Listener<T> {
    final AltRequest<T> owner;

    AltListenerB(AltRequest<T> altRequest) {
        owner = altRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showSummary(response);
    }


}
