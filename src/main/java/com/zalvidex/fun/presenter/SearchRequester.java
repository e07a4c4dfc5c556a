/*
 * Issues five typed requests against one MenuView. Each method calls ensureNetwork, builds a
 * TypedRequest with the caller's URL, parameters and result class plus the shared errorListener,
 * and adds it to the inherited queue. The methods differ only in the relay: fetch to showMenu,
 * submit to openMenu, update to selectMenu, delete to hideMenu and refresh to refreshMenu.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.MenuView;

import java.util.Map;

public class SearchRequester<T> extends BaseRequest<T> {

    /**
     * All five relays read this field when their response arrives, so it must still hold a view by
     * then.
     */
    MenuView<T> listener;

    public SearchRequester(MenuView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // If ensureNetwork throws, the method stops before any request is queued.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new SearchRelayA(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs openMenu on the view through SearchRelayB.
     */
    public void submit(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new SearchRelayB(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs selectMenu on the view through SearchRelayC.
     */
    public void update(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new SearchRelayC(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs hideMenu on the view through SearchRelayD.
     */
    public void delete(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new SearchRelayD(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }


    /**
     * Success runs refreshMenu on the view through SearchRelayE.
     */
    public void refresh(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new SearchRelayE(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
