/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetch to
 * showData on the request's LoadableView.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerA<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerA(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showData(result);
    }

}
