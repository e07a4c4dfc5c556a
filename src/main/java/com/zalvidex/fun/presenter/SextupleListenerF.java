/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetchSixth to
 * showMessage on the request's LoadableView.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerF<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerF(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showMessage(result);
    }
}
