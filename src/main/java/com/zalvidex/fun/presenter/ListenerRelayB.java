package com.zalvidex.fun.presenter;

import com.android.volley.Response;

/**
 * Every response, whatever it holds, is passed to selectChoice on the requester's view.
 */
class ListenerRelayB implements Response.Listener {

    final PagedRequester2 requester;

    ListenerRelayB(PagedRequester2 requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.view.selectChoice(obj);
    }

}
