/*
 * Volley success listener that passes each parsed result from TripleActionRequest.fetchThird to
 * removeTag on the request's TagView.
 */
package com.zalvidex.fun.presenter;

class TripleListenerC<T> implements com.android.volley.Response.Listener<T> {
    final TripleActionRequest<T> owner;

    TripleListenerC(TripleActionRequest<T> tripleActionRequest) {
        owner = tripleActionRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.removeTag(result);
    }
}
