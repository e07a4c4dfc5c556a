/*
 * Sends a signed delete request for one picture when a message with what 99 arrives. arg1 is saved
 * as AdvertOfCodeFragment's adapterPosition, obj carries the id to delete, and a progress
 * indicator is shown before the map goes out through requestHelper.search. Messages with any other
 * what value are ignored.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class PictureDeleteHandler extends Handler {

    final AdvertOfCodeFragment fragment;

    PictureDeleteHandler(AdvertOfCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 99:
                // Saved on the fragment so the response handling can tell which row the deletion
                // concerns.
                fragment.adapterPosition = message.arg1;
                String deleteId = (String) message.obj;
                fragment.showProgress("删除");
                // 请求网络，删除图片
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("version", AppUtils.getPackageInfo2(fragment.getActivity()).versionName);
                map.put("appId", "Android");
                map.put("expire", String.valueOf(1000));
                map.put("time", DateUtils.getNowCompactTimestamp());
                map.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
                map.put("id", deleteId);
                // sign is computed last, over every other entry, so any parameter added after it
                // would not be covered.
                map.put("sign", SignUtils.sign(map));
                fragment.requestHelper.search("http://api.appserver.example/App/V2/User/pictureDel", map, String.class);
                break;

            default:
                break;
        }
    }
}
