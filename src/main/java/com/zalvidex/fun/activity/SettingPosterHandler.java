/*
 * Deletes a picture from the owner's poster screen. Message codes 17 and 18 run the same steps:
 * store msg.arg1 as the selected position, show a progress, and build a parameter map with the
 * picture id taken from msg.obj and the token of the user loaded under "user". The map is then
 * signed and passed to the presenter's fetchWithIndex, with the message code passed on as the
 * index. Any other code is ignored.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class SettingPosterHandler extends Handler {

    final SettingPosterActivity owner;

    /**
     * Instantiates a new setting poster handler.
     *
     * @param settingPosterActivity the setting poster activity
     */
    SettingPosterHandler(SettingPosterActivity settingPosterActivity) {
        owner = settingPosterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 删除海报
            case 17:
                // The position of the picture being deleted is kept on the owner alongside the
                // request.
                owner.selectedPosition = msg.arg1;
                String codeId = (String) msg.obj;
                owner.showProgress("删除");
                // currentUser is refreshed here, but the token put below comes from the object
                // loaded under "user".
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> deleteCodePicture = new HashMap<String, String>();
                deleteCodePicture.put("version",
                        AppUtils.getPackageInfo2(owner).versionName);
                deleteCodePicture.put("appId", "Android");
                deleteCodePicture.put("expire",
                        String.valueOf(1000));
                deleteCodePicture.put("time",
                        DateUtils.getNowCompactTimestamp());
                // If loadObject returns null, getToken throws before any request is sent.
                UserModel user = (UserModel) AppUtils.loadObject("user");
                deleteCodePicture.put("token", user.getToken());
                deleteCodePicture.put("id", codeId);
                // The signature is taken over the map after every other field is in it, so it must
                // stay last.
                deleteCodePicture.put("sign",
                        SignUtils.sign(deleteCodePicture));
                // The index 17 matches the message code, so this delete can be told apart from a
                // code-18 delete when the presenter reports back.
                owner.presenter
                        .fetchWithIndex("http://api.example/App/V2/User/pictureDel",
                                deleteCodePicture, String.class,
                                17);
                break;
            // 删除海报
            case 18:
                // Same steps as code 17; the request is tagged with 18 instead.
                owner.selectedPosition = msg.arg1;
                String codeIds = (String) msg.obj;
                owner.showProgress("删除");
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> deleteCoverPicture = new HashMap<String, String>();
                deleteCoverPicture.put("version",
                        AppUtils.getPackageInfo2(owner).versionName);
                deleteCoverPicture.put("appId", "Android");
                deleteCoverPicture.put("expire",
                        String.valueOf(1000));
                deleteCoverPicture.put("time",
                        DateUtils.getNowCompactTimestamp());
                UserModel users = (UserModel) AppUtils.loadObject("user");
                deleteCoverPicture.put("token", users.getToken());
                deleteCoverPicture.put("id", codeIds);
                deleteCoverPicture.put("sign",
                        SignUtils.sign(deleteCoverPicture));
                owner.presenter
                        .fetchWithIndex("http://api.example/App/V2/User/pictureDel",
                                deleteCoverPicture, String.class,
                                18);
            // Code 18 runs on into default, which only breaks.
            default:
                break;
        }
    }
}
