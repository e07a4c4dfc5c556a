package com.zalvidex.fun.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ToastUtils;

/**
 * Created with no Looper, so it runs on the creating thread's looper and handles message what 0.
 */
class UserResponseHandler extends Handler {
    final UserFragment userFragment;

    UserResponseHandler(UserFragment paramUserFragment) {

        userFragment = paramUserFragment;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                // Progress is dismissed before parsing, so it is hidden whatever the code turns
                // out to be.
                userFragment.dismissProgress();
                com.a.a.e localJsonParser = com.a.a.e.b((String) paramMessage.obj);
                // Code 0 caches Data as "agency_data" before loadApplyStatus, code 9 asks the user
                // to log in again, and other codes are ignored.
                if (localJsonParser.m("Code").intValue() == 0) {
                    AgencyUrlModel localAgencyUrlModel = (AgencyUrlModel) com.a.a.e.a(localJsonParser.w("Data"), AgencyUrlModel.class);
                    AppUtils.saveObject(localAgencyUrlModel, "agency_data");
                    userFragment.loadApplyStatus();
                    return;
                } else if (localJsonParser.m("Code").intValue() == 9) {
                    ToastUtils.showReloginDialog(userFragment.q());
                    return;
                }
                return;
        }
    }
}
