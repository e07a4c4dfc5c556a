/*
 * Volley success listener that passes each parsed response from TripleActionRequest.fetchSecond to
 * addTag on the request's TagView.
 */
package com.zalvidex.fun.presenter;

class TripleListenerB<T> implements com.android.volley.Response.Listener<T> {
    final TripleActionRequest<T> owner;

    TripleListenerB(TripleActionRequest<T> tripleActionRequest) {
        owner = tripleActionRequest;
    }

    @Override
    public void onResponse(T editable) {
        owner.listener.addTag(editable);
    }

}
