/*
 * On tap, posts the user model and row position to CallingCardAdapter's handler. The code comes
 * from the current follow state: 1 when getFollow() is 1, otherwise 0.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.UserInfoModel;

class FollowClickListener implements View.OnClickListener {
    final CallingCardAdapter adapter;
    private final UserInfoModel model;
    private final int position;

    FollowClickListener(CallingCardAdapter callingCardAdapter,
                        UserInfoModel userInfoModel, int position) {
        this.adapter = callingCardAdapter;
        this.model = userInfoModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message m = adapter.handler.obtainMessage();
        m.obj = model;
        m.arg1 = position;
        // Any follow value other than 1, not just 0, produces code 0.
        if (model.getFollow() == 1) {
            m.what = 1;
        } else {
            m.what = 0;
        }
        adapter.handler.sendMessage(m);
    }
}
