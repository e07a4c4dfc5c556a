/*
 * Runs the action picked for a card in the owner's list, chosen by msg.what, with msg.obj carrying
 * the UserInfoModel. What 1 shows the share popup for the card. What 2 opens
 * UserCardSettingActivity to edit it. What 3 sends a signed request through requestHelper to make
 * the card the default, after storing msg.arg1 and the card on the owner. Any other code is
 * ignored.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;
import com.umeng.socialize.media.UMImage;

class MyCardHandler extends Handler {

    final MyCardActivity owner;

    /**
     * Instantiates a new my card handler.
     *
     * @param myCardActivity the my card activity
     */
    MyCardHandler(MyCardActivity myCardActivity) {
        owner = myCardActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 分享
            case 1:
                // The card is kept as shareCard, and its cover image becomes shareMedia below, so
                // the share popup has both to work with.
                owner.shareCard = (UserInfoModel) msg.obj;
                owner.sharePopup.showAtLocation(owner.findViewById(R.id.iv_back),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                owner.shareMedia = new UMImage(owner, owner.shareCard.getCover());
                break;
            // 编辑名片
            case 2:
                // The list index and the card are stored on the owner before the editor opens.
                owner.selectedIndex = msg.arg1;
                owner.selectedCard = (UserInfoModel) msg.obj;
                Intent toStyle = new Intent(owner, UserCardSettingActivity.class);
                // The editor receives flag false, the card as Data, its template id as num and its
                // back image url as url; the receiving side has to read these same keys.
                toStyle.putExtra("flag", false);
                toStyle.putExtra("Data", owner.selectedCard);
                toStyle.putExtra("num", owner.selectedCard.getTemplate_id());
                toStyle.putExtra("url", owner.selectedCard.getBack_image_url());
                owner.startActivity(toStyle);
                break;
            // 设为主卡片
            case 3:
                owner.selectedIndex = msg.arg1;
                owner.selectedCard = (UserInfoModel) msg.obj;
                owner.showProgress(owner.getString(R.string.loading));
                // The shared current user is reloaded so that the token read below comes from it.
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("version",
                        AppUtils.getPackageInfo2(owner).versionName);
                params.put("appId", "Android");
                params.put("expire", String.valueOf(1000));
                params.put("id", owner.selectedCard.getId());
                params.put("time", DateUtils.getNowCompactTimestamp());
                params.put("token", BaseApplication.currentUser.getToken());
                // The signature is computed from the map as it stands, so sign is put last; a
                // parameter added after this line would not be covered by it.
                params.put("sign", SignUtils.sign(params));
                owner.requestHelper.fetchThird("http://api.example/App/V2/NameCard/setDefault", params, String.class);
                break;
            default:
                break;
        }
    }
}
