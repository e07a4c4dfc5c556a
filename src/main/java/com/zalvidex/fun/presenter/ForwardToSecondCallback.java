package com.zalvidex.fun.presenter;

import com.android.volley.Response;

/**
 * Volley success listener that hands each response, as received, to the requester's listener
 * method showHeader.
 */
class ForwardToSecondCallback implements Response.Listener {
   final ExtraRequest requester;

   ForwardToSecondCallback(ExtraRequest requester) {
      this.requester = requester;
   }

   @Override
   public void onResponse(Object response) {
      this.requester.listener.showHeader(response);
   }
}
