/*
 * Volley success listener that passes each parsed response from DataRequest.fetch to onSwipe on
 * the request's SwipeView.
 */
package com.zalvidex.fun.presenter;

class DataListener<T> implements com.android.volley.Response.Listener<T> {
    final DataRequest<T> owner;

    DataListener(DataRequest<T> dataRequest) {
        owner = dataRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.onSwipe(response);
    }
}
