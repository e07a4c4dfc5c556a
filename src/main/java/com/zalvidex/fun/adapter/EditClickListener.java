/*
 * On tap, posts the card model and its row position to CardAdapter's handler as message 2, the
 * edit code among the card actions (share is 1, set-default 3).
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.UserInfoModel;

class EditClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    private final UserInfoModel model;
    private final int position;

    EditClickListener(CardAdapter cardAdapter, UserInfoModel userInfoModel,
                      int position) {
        this.adapter = cardAdapter;
        this.model = userInfoModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage takes a pooled Message whose target is already this handler.
        Message m = adapter.handler.obtainMessage();
        m.obj = model;
        m.arg1 = position;
        m.what = 2;
        adapter.handler.sendMessage(m);
    }
}
