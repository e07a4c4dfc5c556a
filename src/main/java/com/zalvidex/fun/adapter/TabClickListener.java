/*
 * On tap, posts message 99 with the cell's grid position to ArticleTabAdapter's handler. That
 * position counts the extra entry at cell 4, so each cell past it is one more than its tab index.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    final ArticleTabAdapter adapter;
    private final int position;

    TabClickListener(ArticleTabAdapter articleTabAdapter, int position) {
        this.adapter = articleTabAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message m = new Message();
        m.what = 99;
        m.obj = position;
        adapter.handler.sendMessage(m);
    }
}
