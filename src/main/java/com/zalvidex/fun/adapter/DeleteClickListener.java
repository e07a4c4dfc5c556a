/*
 * Posts message 99 with the row's adapter position to CollectionAdapter's handler when the delete
 * button is tapped, then closes the swiped row.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.widget.zview.ZSwipeItem;

class DeleteClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    private final int position;
    private final ZSwipeItem swipeItem;

    DeleteClickListener(CollectionAdapter collectionAdapter, int position,
                        ZSwipeItem swipeItem) {
        this.adapter = collectionAdapter;
        this.position = position;
        this.swipeItem = swipeItem;
    }

    @Override
    public void onClick(View v) {
        Message m = new Message();
        m.what = 99;
        m.obj = position;
        adapter.handler.sendMessage(m);
        // sendMessage only queues the message, so when the handler runs on this thread the row
        // closes before the handler acts.
        swipeItem.close();
    }
}
