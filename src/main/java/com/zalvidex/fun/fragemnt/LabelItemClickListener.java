/*
 * Click handler for one cell of ArticleLabelFragment.LabelAdapter. It posts the groups entry at
 * its own position to the fragment's handler, which receives it as msg.obj.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Message;
import android.view.View;

class LabelItemClickListener implements View.OnClickListener {

    final ArticleLabelFragment.LabelAdapter holder;
    private final int position;

    LabelItemClickListener(
            ArticleLabelFragment.LabelAdapter holder,
            int position) {
        this.holder = holder;
        // The position is captured when the listener is built and is used unchanged at click time.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = holder.fragment.handler.obtainMessage();
        message.obj = holder.groups.get(position);
        holder.fragment.handler.sendMessage(message);
    }
}
