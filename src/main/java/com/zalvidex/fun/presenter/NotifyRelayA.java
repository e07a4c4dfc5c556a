/*
 * Passes each Volley response object, unchanged, to showEmpty on the NotifyRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class NotifyRelayA implements Response.Listener {

    final NotifyRequester requester;

    NotifyRelayA(NotifyRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showEmpty(obj);
    }

}
