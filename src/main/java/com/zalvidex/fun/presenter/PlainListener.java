/*
 * Volley success listener that passes each parsed result from PlainDataRequest.fetch to showBadge
 * on the request's BadgeView.
 */
package com.zalvidex.fun.presenter;

class PlainListener<T> implements com.android.volley.Response.Listener<T> {
    final PlainDataRequest<T> owner;

    PlainListener(PlainDataRequest<T> plainDataRequest) {
        owner = plainDataRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showBadge(result);
    }

}
