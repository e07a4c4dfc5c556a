/*
 * Click handler for the collection icon of one HotArticleAdapter row: it posts a message with what
 * set to 98 and the row position boxed in obj to the adapter's handler.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

class ArticleCollectListener implements View.OnClickListener {

    final HotArticleAdapter adapter;

    private final int position;

    ArticleCollectListener(HotArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 98;
        msg.obj = position;
        this.adapter.handler.sendMessage(msg);
    }
}
