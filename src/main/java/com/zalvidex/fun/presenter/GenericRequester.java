/*
 * Issues three typed requests against one ShareView: fetch ends in showShare, submit in showQrCode
 * and update in showLink. Each method calls ensureNetwork, builds a TypedRequest with the caller's
 * URL, parameters and result class plus the shared errorListener, and adds it to the inherited
 * queue. The methods differ only in their relay.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ShareView;

import java.util.Map;

public class GenericRequester<T> extends BaseRequest<T> {

    /**
     * The relays read this field when the response arrives, so it must still hold a view then.
     */
    ShareView<T> listener;

    public GenericRequester(ShareView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new GenericRelayA(this),
                errorListener,
                false,
                30000L);
        requestQueue.add(request);
    }

    public void submit(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // The result of submit goes to showQrCode through GenericRelayC.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new GenericRelayC(this),
                errorListener,
                false,
                30000L);
        requestQueue.add(request);
    }

    public void update(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // The result of update goes to showLink through GenericRelayD.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new GenericRelayD(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
