package com.zalvidex.fun.presenter;

/**
 * Hands the response to showLoading on the ModelRequester's listener.
 */
class BaseListenerB<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListenerB(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T loadedData) {
        owner.listener.showLoading(loadedData);
    }

}
