/*
 * Issues five typed requests against one FormView. Each method calls ensureNetwork, builds a
 * TypedRequest with the caller's URL, parameters and result class plus the shared errorListener,
 * and adds it to the inherited queue. The methods differ only in the relay: fetch to showForm,
 * submit to validateForm, update to submitForm, delete to resetForm and refresh to clearForm.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.FormView;

import java.util.Map;

public class ProfileRequester<T> extends BaseRequest<T> {

    /**
     * All five relays read this field when their response arrives, so replacing it while requests
     * are pending redirects their results to the new view.
     */
    FormView<T> listener;

    public ProfileRequester(FormView listener, Context context) {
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
                new ProfileRelayA(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs validateForm, not submitForm, on the view.
     */
    public void submit(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ProfileRelayB(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs submitForm on the view through ProfileRelayC.
     */
    public void update(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ProfileRelayC(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs resetForm on the view through ProfileRelayD.
     */
    public void delete(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ProfileRelayD(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

    /**
     * Success runs clearForm on the view through ProfileRelayE.
     */
    public void refresh(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new ProfileRelayE(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
