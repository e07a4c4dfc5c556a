/*
 * Click handler for a RecommendAdapter cell, which reads groups shifted by six: cell 0 sends
 * groups entry 6, and cell 2 sends entry 8. The entry goes to the fragment's handler as msg.obj.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Message;
import android.view.View;

class LabelOffsetItemClickListener implements View.OnClickListener {

    final ArticleLabelFragment.RecommendAdapter holder;
    private final int position;

    LabelOffsetItemClickListener(ArticleLabelFragment.RecommendAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = holder.fragment.handler.obtainMessage();
        // groups must hold at least position + 7 entries, or get throws.
        message.obj = holder.groups.get(position + 6);
        holder.fragment.handler.sendMessage(message);
    }
}
