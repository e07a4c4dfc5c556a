/*
 * Sends a typed request tied to one SHARE_MEDIA value and, on success, reports the result together
 * with that value to the SharePlatformView through ShareRelay. Errors go to the inherited
 * errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.SharePlatformView;

import java.util.Map;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareRequester<T> extends BaseRequest<T> {

    /**
     * Left package-private so that ShareRelay can read it when the response arrives.
     */
    SharePlatformView<T> listener;

    public ShareRequester(SharePlatformView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetchWithShare(String baseUrl, Map<String, String> paramMap, Class<T> tClass, SHARE_MEDIA media) {
        // This comes before building the request, so if ensureNetwork throws, nothing is queued.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ShareRelay(this, media),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
