/*
 * Volley success listener that passes each parsed response from TripleActionRequest.fetch to
 * showTags on the request's TagView.
 */
package com.zalvidex.fun.presenter;

class TripleListenerA<T> implements com.android.volley.Response.Listener<T> {
    final TripleActionRequest<T> owner;

    TripleListenerA(TripleActionRequest<T> tripleActionRequest) {
        owner = tripleActionRequest;
    }

    @Override
    public void onResponse(T editable) {
        owner.listener.showTags(editable);
    }

}
