/*
 * Shows the user's first name card and serves as a hub to search, preview, the user's own cards,
 * the card case, editing and sharing. onCreate builds the popup, share listener and presenter,
 * binds views in onPause2, and then requests the card list in onResume2. The reply reaches
 * showAvatar, which stores the first card in cardInfo and fills the views. onEvent with key 24 and
 * an edit result with request code 12 replace cardInfo and fill the same views. Until a card
 * arrives, cardInfo stays null and taps that need it are ignored. A share is done in two taps: the
 * first opens the popup and builds the image, the second picks a platform.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.MultiDataRequest;
import com.zalvidex.fun.callback.AvatarView;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Implementing AvatarView lets MultiDataRequest hand the list reply to showAvatar. The other two
 * callbacks are left empty.
 */
public class UserCardActivity<T> extends BaseActivity<T> implements View.OnClickListener, AvatarView<T>{

    //views
    private ImageView backButton, coverImage, rightButton;
    private LinearLayout editLayout, shareLayout, myCardLayout, cardLayout, cardcaseLayout, loadingLayout;
    private SharePopup sharePopup;
    private ShareResultListener shareListener;
    private MultiDataRequest<T> presenter;
    private TextView titleView, nameView, companyView, timeView;
    /**
     * This is the card on display, and preview, edit and every share branch read it. It is
     * replaced wholesale by showAvatar, onEvent and onActivityResult.
     */
    private UserInfoModel cardInfo;
    /**
     * Built from the card cover when the share popup opens. Each platform branch reuses it, so it
     * reflects the card as of that tap.
     */
    private UMImage shareMedia;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_card);
        initPresenters();
        onPause2();
        onResume2();
    }


    private void initPresenters() {
        sharePopup = new SharePopup(this, this);
        shareListener = new ShareResultListener(this);
        presenter = new MultiDataRequest<>(this, this);
    }

    @Override
    public void onPause2() {
        loadingLayout = (LinearLayout)findViewById(R.id.lay_loading);
        backButton = (ImageView)findViewById(R.id.iv_back);
        rightButton = (ImageView)findViewById(R.id.iv_right);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        editLayout = (LinearLayout)findViewById(R.id.ll_edit);
        shareLayout = (LinearLayout)findViewById(R.id.ll_share);
        myCardLayout = (LinearLayout)findViewById(R.id.ll_my_card);
        cardLayout = (LinearLayout)findViewById(R.id.ll_card);
        cardcaseLayout = (LinearLayout)findViewById(R.id.ll_my_cardcase);
        coverImage = (ImageView)findViewById(R.id.iv_card_cover);
        nameView = (TextView)findViewById(R.id.tv_user_name);
        companyView = (TextView)findViewById(R.id.tv_user_company);
        timeView = (TextView)findViewById(R.id.tv_time);
        backButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        myCardLayout.setOnClickListener(this);
        cardcaseLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_sarchs_gray);
        titleView.setText("微名片");
    }

    @Override
    public void onResume2() {
        // The user is reloaded from storage so that the token below belongs to the latest saved
        // login.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> data = new HashMap<>();
        data.put("version", AppUtils.getPackageInfo2(this).versionName);
        data.put("appId", "Android");
        // Page 1 with a page size of 1 asks for a single card, which matches showAvatar using only
        // element 0.
        data.put("p", "1");
        data.put("pageSize", String.valueOf(1));
        data.put("expire", String.valueOf(1000));
        data.put("time", DateUtils.getNowCompactTimestamp());
        data.put("token", BaseApplication.currentUser.getToken());
        // The signature must be computed last so that it covers the paging, time and token fields
        // above.
        data.put("sign", SignUtils.sign(data));
        presenter.fetch("http://mp.cardapp.example/App/V2/NameCard/lists", data, (Class<T>) String.class);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // While no card has loaded, taps on the card, edit or share areas return at once. This
        // keeps the cases below from dereferencing a null cardInfo, while search, back, my-card
        // and card-case still work.
        if (cardInfo == null && (v.getId() == R.id.ll_card || v.getId() == R.id.ll_edit || v.getId() == R.id.ll_share)) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_right:
                intent = new Intent(this, SearchCardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_card:
                // Template 3 opens the style-three preview and template 2 the style-two preview.
                // Any other value, for example 1 or 0, falls back to style one.
                if (cardInfo.getTemplate_id() == 3) {
                    intent = new Intent(this, CardOfStyleThreePreviewActivity.class);
                }else if(cardInfo.getTemplate_id() == 2){
                    intent = new Intent(this, CardOfStyleTwoPreviewActivity.class);
                }else{
                    intent = new Intent(this, CardOfStyleOnePreviewActivity.class);
                }
                intent.putExtra("Data",cardInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            //我的名片
            case R.id.ll_my_card:
                startActivity(new Intent(this, MyCardActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            //卡包
            case R.id.ll_my_cardcase:
                intent = new Intent(this, CardcaseActivity.class);
                // The card case is opened with an empty "Data" string rather than a card.
                intent.putExtra("Data","");
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            //编辑
            case R.id.ll_edit:
               intent = new Intent(this, UserCardSettingActivity.class);
                intent.putExtra("flag",false);
                intent.putExtra("Data",cardInfo);
                intent.putExtra("num",cardInfo.getTemplate_id());
                intent.putExtra("url",cardInfo.getBack_image_url());
                // Request code 12 ties this launch to onActivityResult, which expects the edited
                // card back under "Data" with RESULT_OK.
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            //分享
            case R.id.ll_share:
                sharePopup.showAtLocation(findViewById(R.id.ll_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                shareMedia = new UMImage(UserCardActivity.this, cardInfo.getCover());
                break;

            //微信
            case R.id.tv_share_weixin:
                // A WeChat session share uses the wxfriend URL, while the moments branch below
                // uses the weixin URL. Each platform takes its own link from getShareUrls.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(shareMedia).withText(cardInfo.getIntro()).
                        withTitle(cardInfo.getTitle()).withTargetUrl(cardInfo.getShareUrls().getWxfriend()).share();
                sharePopup.dismiss();
                break;

            //朋友圈
            case R.id.tv_share_wechat:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(shareMedia).withText(cardInfo.getIntro()).
                        withTitle(cardInfo.getTitle()).withTargetUrl(cardInfo.getShareUrls().getWeixin()).share();
                break;

            //qq
            case R.id.tv_share_qq:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(shareMedia).withText(cardInfo.getIntro()).
                        withTitle(cardInfo.getTitle()).withTargetUrl(cardInfo.getShareUrls().getQq()).share();
                break;

            //qq空间
            case R.id.tv_share_zone:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(shareMedia).withText(cardInfo.getIntro()).
                        withTitle(cardInfo.getTitle()).withTargetUrl(cardInfo.getShareUrls().getQqzone()).share();
                break;
            //微博
            case R.id.tv_share_weibo:
                sharePopup.dismiss();
                // The Weibo branch sets no title or target URL. Its link is appended to the intro
                // text instead.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(shareMedia).withText(cardInfo.getIntro()
                        + cardInfo.getShareUrls().getWeibo()).share();
                break;
        }
    }

    @Override
    public void onEvent(int key, Object... data) {
        // Key 24 carries a UserInfoModel as its first argument, and it is shown exactly as a list
        // reply would be. Other keys are ignored.
        if(key == 24){
            cardInfo = (UserInfoModel)data[0];
            ImageUtil.displayImageSimple(cardInfo.getThumb(), coverImage);
            nameView.setText(cardInfo.getName());
            companyView.setText(cardInfo.getCompany_name());
            timeView.setText("创建时间："+cardInfo.getFormatTime());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so its share callbacks finish no matter which
        // request produced the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The edit screen must return the card as a Serializable "Data" extra. The refreshed
            // fields mirror showAvatar.
            cardInfo = (UserInfoModel) data.getSerializableExtra("Data");
            ImageUtil.displayImageSimple(cardInfo.getThumb(), coverImage);
            nameView.setText(cardInfo.getName());
            companyView.setText(cardInfo.getCompany_name());
            timeView.setText("创建时间："+cardInfo.getFormatTime());
        }
    }

    /**
     * 显示名片列表
     *
     * @param data
     */
    @Override
    public void showAvatar(T data) {
        JSONObject jsonParser = JSONObject.parseObject(data.toString());
        // The loading overlay is hidden before the code is checked, so it also disappears on
        // errors.
        loadingLayout.setVisibility(View.GONE);
        if (jsonParser.getInteger("Code").intValue() == 0) {
            List<UserInfoModel> cardList = JSONObject.parseArray(jsonParser.getString("Data"), UserInfoModel.class);
            // An empty or missing list returns without touching cardInfo. On a first load it stays
            // null, and the guard in onClick keeps ignoring card taps.
            if (cardList == null || cardList.isEmpty()) {
                return;
            }
            cardInfo = cardList.get(0);
            ImageUtil.displayImageSimple(cardInfo.getThumb(), coverImage);
            nameView.setText(cardInfo.getName());
            companyView.setText(cardInfo.getCompany_name());
            timeView.setText("创建时间："+cardInfo.getFormatTime());
        } else if (jsonParser.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(UserCardActivity.this);
        }
    }

    @Override
    public void setAvatar(T data) {

    }

    @Override
    public void clearAvatar(T data) {

    }
}
