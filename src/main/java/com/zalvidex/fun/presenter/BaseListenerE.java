package com.zalvidex.fun.presenter;

/**
 * Hands the response to showError on the ModelRequester's listener.
 */
class BaseListenerE<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListenerE(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T content) {
        owner.listener.showError(content);
    }

}
