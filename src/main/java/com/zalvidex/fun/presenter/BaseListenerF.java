package com.zalvidex.fun.presenter;

/**
 * Hands the response to showEmpty on the ModelRequester's listener.
 */
class BaseListenerF<T> implements com.android.volley.Response.Listener<T> {
    final ModelRequester<T> owner;

    BaseListenerF(ModelRequester<T> modelRequester) {
        owner = modelRequester;
    }

    @Override
    public void onResponse(T details) {
        owner.listener.showEmpty(details);
    }

}
