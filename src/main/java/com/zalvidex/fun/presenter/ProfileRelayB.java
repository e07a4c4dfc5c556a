/*
 * Passes each Volley response object, unchanged, to validateForm on the ProfileRequester's
 * listener, read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ProfileRelayB implements Response.Listener {

    final ProfileRequester requester;

    ProfileRelayB(ProfileRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.validateForm(obj);
    }

}
