/*
 * Volley success listener that passes each parsed response from ReplyRequest.fetch to showNotice
 * on the request's NoticeView.
 */
package com.zalvidex.fun.presenter;

class ReplyListener<T> implements com.android.volley.Response.Listener<T> {
    final ReplyRequest<T> owner;

    ReplyListener(ReplyRequest<T> replyRequest) {
        owner = replyRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showNotice(response);
    }


}
