/*
 * Shows a card passed in the "Data" extra and lets the user replace the card background or share
 * the card. Replacing the background takes three activity results. A gallery pick (request 1) is
 * copied into the temp photo file. That file is cropped at a 5:3 aspect ratio (request 4). The
 * cropped file is then encoded and uploaded in a signed request. showSetting receives the upload
 * reply, shows the new image and saves it on the stored user. Results that are not a successful
 * pick or crop go to the share SDK. onCreate reads the card in initPresenters before onPause2
 * binds views and onResume2 fills them, and the later steps rely on that order.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.zalvidex.fun.presenter.ListDataRequest;
import com.zalvidex.fun.callback.SettingView;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Implementing SettingView lets ListDataRequest deliver the background upload reply to
 * showSetting.
 */
public class UserCardActivityTow<T> extends BaseActivity<T> implements View.OnClickListener, SettingView<T>{
    //views
    private ImageView backButton, rightButton, changeButton, backgroundImage, codeImage, faceImage;
    private TextView  nameView, jobView, postView, companyView, phoneView, emailView, serveView;
    private LinearLayout phoneLayout;
    private SharePopup sharePopup;
    private ShareResultListener shareListener;
    private UserInfoModel userInfo;
    private UMImage shareMedia;
    private ListDataRequest<T> presenter;
    /**
     * The crop result is recognised by 4 and the gallery pick by requestCode (1). The parameter of
     * onActivityResult has the same name as that field, so the field is read as this.requestCode
     * there.
     */
    private int cropRequestCode = 4;
    private final int requestCode = 1;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_card_edit);
        initPresenters();
        onPause2();
        onResume2();
    }

    private void initPresenters() {
        sharePopup = new SharePopup(this, this);
        shareListener = new ShareResultListener(this);
        // The card must be present in the launching intent, because onResume2 and every share
        // branch read userInfo.
        userInfo = (UserInfoModel)this.getIntent().getSerializableExtra("Data");
        presenter = new ListDataRequest<>(this, this);
    }

    @Override
    public void onPause2() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        rightButton =(ImageView)findViewById(R.id.iv_right);
        changeButton = (ImageView)findViewById(R.id.iv_change);
        backgroundImage =(ImageView) findViewById(R.id.iv_background);
        nameView = (TextView)findViewById(R.id.tv_name);
        jobView = (TextView)findViewById(R.id.tv_job);
        postView = (TextView)findViewById(R.id.tv_post);
        companyView = (TextView)findViewById(R.id.tv_companys);
        codeImage = (ImageView)findViewById(R.id.iv_code);
        phoneView = (TextView)findViewById(R.id.tv_phone);
        emailView = (TextView)findViewById(R.id.tv_email);
        faceImage = (ImageView)findViewById(R.id.iv_user_face);
        phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
        serveView = (TextView)findViewById(R.id.tv_serve);

        rightButton.setVisibility(View.VISIBLE);
        // Here the right-hand button shows a share icon, and tapping it opens the share popup.
        rightButton.setImageBitmap(ImageUtil.decodeResource(this, R.drawable.icon_share_white));
        ViewUtils.applyPressEffect(changeButton);

        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onResume2() {

        nameView.setText(userInfo.getName());
        postView.setText(userInfo.getPost());
        companyView.setText(userInfo.getCompany_name());
        jobView.setText(userInfo.getTrade_info());
        ImageUtil.displayImageSimple(userInfo.getWxqrcode(), codeImage);
        ImageUtil.displayImageSimple(userInfo.getHeadimgurl(), faceImage);
        // The background comes from the logged-in user, not from the passed card. showSetting
        // updates that user, which keeps the two in step.
        ImageUtil.displayImageSimple(BaseApplication.currentUser.getBackground_image(), backgroundImage);
        phoneView.setText(userInfo.getMobile());
        emailView.setText(userInfo.getEmail());
        serveView.setText(userInfo.getService());
    }
    @Override
    public void showSetting(T data) {
        dismissProgress();
        JSONObject jsonParser = JSONObject.parseObject(data.toString());
        // The "Data" object is read before the code is checked. On success it must hold an "image"
        // URL.
        JSONObject jsonParser1 = jsonParser.getJSONObject("Data");
        if (jsonParser.getInteger("Code").intValue() == 0) {
            String url = jsonParser1.getString("image");
            ImageUtil.displayItmoImage(url,backgroundImage);
            // The new URL is stored on the current user and saved under "user", so later loads of
            // that object carry the new background.
            BaseApplication.currentUser.setBackground_image(url);
            AppUtils.saveObject(BaseApplication.currentUser, "user");
        } else if (jsonParser.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(UserCardActivityTow.this);
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_change:
                intent = new Intent(UserCardActivityTow.this, UserCardSettingActivity.class);
                intent.putExtra("flag",false);
                intent.putExtra("Data",userInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                // This screen closes after starting the setting screen, so going back from
                // settings does not return here.
                finish();
                break;

            case R.id.iv_back:
                finish();
                break;

            //更换背景
            case R.id.iv_background:
                // The gallery picker's result arrives in onActivityResult under request code 1.
                Intent intents = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intents, requestCode);
                break;

            case R.id.iv_right:
                sharePopup.showAtLocation(findViewById(R.id.iv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                shareMedia = new UMImage(UserCardActivityTow.this, userInfo.getHeadimgurl());
                break;

            //微信
            case R.id.tv_share_weixin:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(shareMedia).withText(userInfo.getIntro()).
                        withTargetUrl(userInfo.getShareUrls().getWxfriend()).withTitle(userInfo.getTitle()).share();
                sharePopup.dismiss();
                break;

            //朋友圈
            case R.id.tv_share_wechat:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(shareMedia).withText(userInfo.getIntro()).
                        withTargetUrl(userInfo.getShareUrls().getWeixin()).withTitle(userInfo.getTitle()).share();
                break;

            //qq
            case R.id.tv_share_qq:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(shareMedia).withText(userInfo.getIntro()).withTargetUrl(userInfo.getShareUrls().getQq()).
                        withTitle(userInfo.getTitle()).share();
                break;

            //qq空间
            case R.id.tv_share_zone:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(shareMedia).withText(userInfo.getIntro()).
                        withTargetUrl(userInfo.getShareUrls().getQqzone()).withTitle(userInfo.getTitle()).share();
                break;
            //微博
            case R.id.tv_share_weibo:
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(shareMedia).withText(userInfo.getIntro() +
                        userInfo.getShareUrls().getWeibo()).share();
                break;
        }
    }

    @Override
    public void onEvent(int key, Object... data) {

        // Event key 8 closes this screen. Other keys are ignored.
        if(key == 8)
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The field this.requestCode (1) is compared with the incoming parameter. The order of
        // cases is: pick, then crop, then everything else.
        if (this.requestCode == requestCode && RESULT_OK == resultCode) {
            try {
                // The picked image is copied into the temp photo file, overwriting it.
                // Try-with-resources closes both streams even when the copy throws.
                try (InputStream input = getContentResolver().openInputStream(data.getData());
                     FileOutputStream output = new FileOutputStream(StoragePaths.getTempPhotoFile(this))) {
                    StoragePaths.copyStream(input, output);
                }
                // Cropping only starts after a complete copy. With 5 and 3 the crop box keeps a
                // 5:3 shape, for example 500 by 300.
                startCrop(5,3);
            } catch (Exception e) {
                ToastUtils.showShortText(this, "图片读取失败");
            }
        } else if (cropRequestCode == requestCode && RESULT_OK == resultCode) {
            showProgress("正在修改背景");
            BaseApplication.currentUser = AppUtils.getCurrentUser();
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put("version", AppUtils.getPackageInfo2(this).versionName);
            requestData.put("appId", "Android");
            requestData.put("expire", String.valueOf(1000));
            requestData.put("time", DateUtils.getNowCompactTimestamp());
            requestData.put("token", BaseApplication.currentUser.getToken());
            // The cropped temp file is re-read and encoded here. The crop screen was given the
            // same path in startCrop.
            requestData.put("image", BitmapUtils.compressFileToBase64(StoragePaths.getTempPhotoFile(this).getPath(), 720, 1280, 100));
            // The signature is computed after the image and every other field are in the map, so
            // all of them are covered.
            requestData.put("sign", SignUtils.sign(requestData));
            presenter.fetch("https://mp.cardapp.example/App/V2/user/saveBackgroundImage", requestData, (Class<T>) String.class);
        } else
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the crop screen on the temp photo file with scaling on and the given aspect ratio. Its
     * result returns under cropRequestCode, which onActivityResult treats as ready to upload.
     */
    private void startCrop(int x, int y) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, StoragePaths.getTempPhotoFile(this).getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, x);
        intent.putExtra(CropImage.ASPECT_Y, y);
        startActivityForResult(intent, cropRequestCode);
    }
}
