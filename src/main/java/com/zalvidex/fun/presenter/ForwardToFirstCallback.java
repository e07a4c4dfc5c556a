package com.zalvidex.fun.presenter;

import com.android.volley.Response;

/**
 * Volley success listener that hands each response, as received, to the requester's listener
 * method showContent.
 */
class ForwardToFirstCallback implements Response.Listener {
   final ExtraRequest requester;

   ForwardToFirstCallback(ExtraRequest requester) {
      this.requester = requester;
   }

   @Override
   public void onResponse(Object response) {
      this.requester.listener.showContent(response);
   }
}
