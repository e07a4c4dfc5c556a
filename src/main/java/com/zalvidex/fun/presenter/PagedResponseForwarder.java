/*
 * Volley success listener that passes each response unchanged to the requester's ChoiceView
 * through showChoices.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class PagedResponseForwarder implements Response.Listener {
   final PagedRequester2 requester;

   PagedResponseForwarder(PagedRequester2 requester) {
      this.requester = requester;
   }

   @Override
   public void onResponse(Object response) {
      this.requester.view.showChoices(response);
   }
}
