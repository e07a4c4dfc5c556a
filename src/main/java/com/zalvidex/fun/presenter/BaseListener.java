package com.zalvidex.fun.presenter;

/**
 * Hands the response to showList on the ModelRequester's listener.
 */
class BaseListener<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListener(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showList(response);
    }
}
