/*
 * Forwards each response to showPlatformResult along with the SHARE_MEDIA value captured when the
 * request was made, so several pending requests each report their own platform.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareRelay implements Response.Listener {

    final ShareRequester requester;

    /**
     * Fixed per relay. A request sent with media M delivers its result as
     * showPlatformResult(result, M).
     */
    private final SHARE_MEDIA media;

    ShareRelay(ShareRequester requester, SHARE_MEDIA media) {
        this.requester = requester;
        this.media = media;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showPlatformResult(obj, media);
    }

}
