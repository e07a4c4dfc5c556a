/*
 * On tap, posts the card model to CardAdapter's handler as message 1, the share code. Unlike edit
 * and set-default, it sets no row position.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.UserInfoModel;

class ShareClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    private final UserInfoModel model;

    ShareClickListener(CardAdapter cardAdapter, UserInfoModel userInfoModel) {
        this.adapter = cardAdapter;
        this.model = userInfoModel;
    }

    @Override
    public void onClick(View v) {
        Message m = adapter.handler.obtainMessage();
        m.obj = model;
        m.what = 1;
        adapter.handler.sendMessage(m);
    }
}
