/*
 * Processes, on the handler's thread, the raw response strings that UserStringResponseListener
 * posts as what 0. The progress indicator is dismissed and the JSON's Code picks the outcome. On
 * success the parsed Data is saved under "agency_data" before UserFragment reloads its apply
 * status.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.alibaba.fastjson.JSONObject;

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
                userFragment.dismissProgress();
                JSONObject localJsonParser = JSONObject.parseObject((String) paramMessage.obj);
                // Code 0 means success and 9 shows the relogin dialog; any other code ends
                // silently after the progress is dismissed.
                if (localJsonParser.getInteger("Code").intValue() == 0) {
                    AgencyUrlModel localAgencyUrlModel = (AgencyUrlModel) JSONObject.parseObject(localJsonParser.getString("Data"), AgencyUrlModel.class);
                    AppUtils.saveObject(localAgencyUrlModel, "agency_data");
                    userFragment.loadApplyStatus();
                    return;
                } else if (localJsonParser.getInteger("Code").intValue() == 9) {
                    ToastUtils.showReloginDialog(userFragment.getActivity());
                    return;
                }
                return;
        }
    }
}
