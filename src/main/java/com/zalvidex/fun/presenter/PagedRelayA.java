/*
 * Passes each Volley response object, unchanged, to showBanner on the PagedRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class PagedRelayA implements Response.Listener {

    final PagedRequester requester;

    PagedRelayA(PagedRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showBanner(obj);
    }

}
