package com.zalvidex.fun.presenter;

import com.android.volley.Response;

/**
 * Holds the media value given at request time and passes it back beside the response.
 */
class ShareRelay implements Response.Listener {

    final ShareRequester requester;

    private final com.umeng.socialize.c.c media;

    ShareRelay(ShareRequester requester, com.umeng.socialize.c.c media) {
        this.requester = requester;
        this.media = media;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showPlatformResult(obj, media);
    }

}
