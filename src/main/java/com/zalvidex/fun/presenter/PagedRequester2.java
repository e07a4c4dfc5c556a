/*
 * Queues requests on the base class's request queue, each after ensureNetwork, with the shared
 * errorListener, a false flag and 30000L. The three methods differ only in their success listener,
 * and requestList uses PagedResponseForwarder, which passes the response to view.showChoices.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ChoiceView;

import java.util.Map;

public class PagedRequester2<T> extends BaseRequest<T> {
   /**
    * Kept typed as ChoiceView so PagedResponseForwarder can call showChoices on it.
    */
   ChoiceView<T> view;

   public PagedRequester2(ChoiceView view, Context context) {
      super(view, context);
      this.view = view;
   }

   public void requestList(String url, Map<String, String> params, Class<T> responseType) {
      this.ensureNetwork();
      TypedRequest request = new TypedRequest<>(url, responseType, params, new PagedResponseForwarder(this), errorListener, false, 30000L);
      this.requestQueue.add(request);
   }

   public void requestDetail(String url, Map<String, String> params, Class<T> responseType) {
      this.ensureNetwork();
      TypedRequest request = new TypedRequest<>(url, responseType, params, new ListenerRelayB(this), errorListener, false, 30000L);
      this.requestQueue.add(request);
   }

   public void requestSubmit(String url, Map<String, String> params, Class<T> responseType) {
      this.ensureNetwork();
      TypedRequest request = new TypedRequest<>(url, responseType, params, new ListenerRelayC(this), errorListener, false, 30000L);
      this.requestQueue.add(request);
   }
}
