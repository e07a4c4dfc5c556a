package com.zalvidex.fun.presenter;

/**
 * Hands the response to showMessage on the ModelRequester's listener.
 */
class BaseListenerD<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListenerD(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T value) {
        owner.listener.showMessage(value);
    }

}
