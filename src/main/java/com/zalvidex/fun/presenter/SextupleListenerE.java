/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetchFifth to
 * showLoading on the request's LoadableView.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerE<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerE(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showLoading(result);
    }

}
