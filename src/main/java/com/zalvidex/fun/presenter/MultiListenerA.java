/*
 * Volley success listener that passes each parsed response from MultiDataRequest.fetch to
 * showAvatar on the request's AvatarView.
 */
package com.zalvidex.fun.presenter;

class MultiListenerA<T> implements com.android.volley.Response.Listener<T> {
    final MultiDataRequest<T> owner;

    MultiListenerA(MultiDataRequest<T> multiDataRequest) {
        owner = multiDataRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showAvatar(response);
    }


}
