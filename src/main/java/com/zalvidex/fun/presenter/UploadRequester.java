/*
 * Sends typed requests whose results reach one ShareResultView by three routes: plain fetch calls
 * showSuccess, fetchWithTag adds a captured String and boolean through UploadTagRelay, and
 * fetchWithIndex adds a captured int through UploadIndexRelay. Each method calls ensureNetwork
 * first and then adds its TypedRequest to the inherited queue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ShareResultView;

import java.util.Map;

public class UploadRequester<T> extends BaseRequest<T> {

    /**
     * The three relays read this field when their response arrives, and it is left package-private
     * for that access.
     */
    ShareResultView<T> listener;

    public UploadRequester(ShareResultView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new UploadRelayA(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The tag and flag are stored in the relay, so concurrent calls keep separate values.
     */
    public void fetchWithTag(String baseUrl, Map<String, String> paramMap, Class<T> tClass, String tag, boolean flag) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new UploadTagRelay(this, tag, flag),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The index is stored in the relay. A call with index 2 reports showCode(result, 2).
     */
    public void fetchWithIndex(String baseUrl, Map<String, String> paramMap, Class<T> tClass, int index) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new UploadIndexRelay(this, index),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
