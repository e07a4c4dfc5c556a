/*
 * Volley success listener that passes each parsed response from MultiDataRequest.fetchSecond to
 * setAvatar on the request's AvatarView.
 */
package com.zalvidex.fun.presenter;

class MultiListenerB<T> implements com.android.volley.Response.Listener<T> {
    final MultiDataRequest<T> owner;

    MultiListenerB(MultiDataRequest<T> multiDataRequest) {
        owner = multiDataRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.setAvatar(response);
    }
}
