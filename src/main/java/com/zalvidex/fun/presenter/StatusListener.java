/*
 * Volley success listener that passes each parsed response from StatusRequest.fetch to showStatus
 * on the request's StatusView.
 */
package com.zalvidex.fun.presenter;

class StatusListener<T> implements com.android.volley.Response.Listener<T> {
    final StatusRequest<T> owner;

    StatusListener(StatusRequest<T> statusRequest) {
        owner = statusRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showStatus(response);
    }

}
