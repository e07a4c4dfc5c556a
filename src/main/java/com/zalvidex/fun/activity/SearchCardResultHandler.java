/*
 * Follows or unfollows a user from the card search results. Each message stores msg.arg1 and the
 * UserInfoModel in msg.obj on the owner, shows a loading progress, and builds one signed parameter
 * map holding that user's uid. What 0 sends the map through requestDetail to the follow endpoint
 * and what 1 sends it through requestSubmit to the unfollow endpoint.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class SearchCardResultHandler extends Handler {

    final SearchCardForResultActivity owner;

    /**
     * Instantiates a new search card result handler.
     *
     * @param searchCardForResultActivity the search card for result activity
     */
    SearchCardResultHandler(SearchCardForResultActivity searchCardForResultActivity) {
        owner = searchCardForResultActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.position = msg.arg1;
        owner.selectedUser = (UserInfoModel) msg.obj;
        owner.showProgress(owner.getString(R.string.loading));
        // The shared current user is refreshed before its token is put into the map.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version",
                AppUtils.getPackageInfo2(owner).versionName);
        params.put("appId", "Android");
        params.put("expire",
                String.valueOf(1000));
        params.put("uid", owner.selectedUser.getUid());
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // The signature covers every parameter put before it, so it is added last.
        params.put("sign", SignUtils.sign(params));
        // Only what 0 and what 1 send a request; both use the same signed map.
        switch (msg.what) {
            // 关注
            case 0:
                owner.requester.requestDetail("http://api.example/App/V2/NameCard/addFollow", params,
                        String.class);
                break;
            // 取消关注
            case 1:
                owner.requester.requestSubmit("http://api.example/App/V2/NameCard/delFollow", params, String.class);
        }
    }
}
