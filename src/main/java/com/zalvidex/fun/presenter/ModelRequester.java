/*
 * Offers seven typed request methods against one PagedListView, each of which calls ensureNetwork,
 * builds a TypedRequest with the shared errorListener and the same trailing arguments, and adds it
 * to the inherited queue. The methods differ only in the success listener. fetchWithFlag uses
 * ModelFlagRelay to pass its boolean on to showListWithFlag. The others each build a new
 * BaseListener variant from this requester, so what reaches the view is decided by that listener
 * class. Failures from every method go to errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.PagedListView;

import java.util.Map;

public class ModelRequester<T> extends BaseRequest<T> {

    /**
     * ModelFlagRelay reads this field when the response arrives, and it is left package-private
     * for that access.
     */
    PagedListView<T> listener;

    public ModelRequester(PagedListView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    /**
     * The success result is handled by a new BaseListener built with this requester.
     */
    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListener<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The flag is stored in the relay, not on this requester, so several pending calls with
     * different flags do not overwrite one another.
     */
    public void fetchWithFlag(String baseUrl, Map<String, String> paramMap, Class<T> tClass, boolean flag) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ModelFlagRelay(this, flag),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The success result is handled by a new BaseListenerB built with this requester.
     */
    public void submit(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListenerB<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The flag is handed to FlaggedBaseListener at construction, so each request keeps its own
     * value.
     */
    public void submitWithFlag(String baseUrl, Map<String, String> paramMap, Class<T> tClass, boolean flag) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new FlaggedBaseListener<T>(this, flag),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The success result is handled by a new BaseListenerE built with this requester.
     */
    public void refresh(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListenerE<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The success result is handled by a new BaseListenerC built with this requester.
     */
    public void update(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListenerC<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The success result is handled by a new BaseListenerD built with this requester.
     */
    public void delete(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListenerD<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * The success result is handled by a new BaseListenerF built with this requester.
     */
    public void search(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new BaseListenerF<T>(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
