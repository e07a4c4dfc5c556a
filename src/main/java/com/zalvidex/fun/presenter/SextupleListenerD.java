/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetchFourth to
 * showEmpty on the request's LoadableView.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerD<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerD(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showEmpty(result);
    }

}
