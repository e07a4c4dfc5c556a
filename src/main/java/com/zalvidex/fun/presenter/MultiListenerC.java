/*
 * Volley success listener that passes each parsed result from MultiDataRequest.fetchThird to
 * clearAvatar on the request's AvatarView.
 */
package com.zalvidex.fun.presenter;

class MultiListenerC<T> implements com.android.volley.Response.Listener<T> {
    final MultiDataRequest<T> owner;

    MultiListenerC(MultiDataRequest<T> multiDataRequest) {
        owner = multiDataRequest;
    }

    @Override
    public void onResponse(T result) {
        owner.listener.clearAvatar(result);
    }
}
