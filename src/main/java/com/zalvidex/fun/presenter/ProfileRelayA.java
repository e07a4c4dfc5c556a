/*
 * Passes each Volley response object, unchanged, to showForm on the ProfileRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ProfileRelayA implements Response.Listener {

    final ProfileRequester requester;

    ProfileRelayA(ProfileRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showForm(obj);
    }

}
