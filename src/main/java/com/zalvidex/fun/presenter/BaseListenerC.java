package com.zalvidex.fun.presenter;

/**
 * Hands the response to hideLoading on the ModelRequester's listener.
 */
class BaseListenerC<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListenerC(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T data) {
        owner.listener.hideLoading(data);
    }

}
