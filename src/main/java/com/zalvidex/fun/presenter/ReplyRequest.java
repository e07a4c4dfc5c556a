/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showNotice of the NoticeView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.NoticeView;

import java.util.Map;

public class ReplyRequest<T> extends BaseRequest<T> {
    /**
     * ReplyListener reads this field on success.
     */
    final NoticeView<T> listener;

    public ReplyRequest(NoticeView noticeView, Context context) {
        super(noticeView, context);
        listener = noticeView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ReplyListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
