package com.zalvidex.fun.presenter;

import com.android.volley.Response;

/**
 * Every response, whatever it holds, is passed unchanged to clearChoices on the requester's view.
 */
class ListenerRelayC implements Response.Listener {

    final PagedRequester2 requester;

    ListenerRelayC(PagedRequester2 requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.view.clearChoices(obj);
    }

}
