/*
 * Volley success listener that passes each parsed result from SextupleActionRequest.fetchThird to
 * showError, even though the request itself succeeded.
 */
package com.zalvidex.fun.presenter;

class SextupleListenerC<T> implements com.android.volley.Response.Listener<T> {
    final SextupleActionRequest<T> owner;

    SextupleListenerC(SextupleActionRequest<T> sextupleActionRequest) {
        owner = sextupleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.showError(result);
    }

}
