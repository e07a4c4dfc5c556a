/*
 * On tap, posts the card model and its row position to CardAdapter's handler as message 3, the
 * set-default code among the card actions (share 1, edit 2).
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.UserInfoModel;

class SetDefaultClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    private final UserInfoModel model;
    private final int position;

    SetDefaultClickListener(CardAdapter cardAdapter,
                            UserInfoModel userInfoModel, int position) {
        this.adapter = cardAdapter;
        this.model = userInfoModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position goes in arg1 and the model in obj, the same layout EditClickListener uses.
        Message m = adapter.handler.obtainMessage();
        m.obj = model;
        m.arg1 = position;
        m.what = 3;
        adapter.handler.sendMessage(m);
    }
}
