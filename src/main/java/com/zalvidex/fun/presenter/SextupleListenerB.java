/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetchSecond to
 * hideLoading on the request's LoadableView.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerB<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerB(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.hideLoading(result);
    }

}
