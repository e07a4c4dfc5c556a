/*
 * Shows one user's business card from the intent and lets the viewer call, email, view the QR
 * code, share the card, follow it or open the card settings. onCreate runs initData, then
 * onPause2, then onResume2; that order matters because initData reads userInfo and the flags,
 * onPause2 binds the views, and onResume2 needs both to fill the card. Every button, including the
 * share buttons of SharePopup, which gets this activity as its listener, is handled in the single
 * onClick switch. Server replies come back through the ChoiceView methods, and a confirmed call
 * comes back through callPhone.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ChoiceView;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.presenter.PagedRequester2;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.CallDialog;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.media.UMImage;

/**
 * 预览名片
 */
public class CardOfStyleTwoPreviewActivity<T> extends BaseActivity<T> implements View.OnClickListener, ChoiceView<T>,
        CallDialog.CallDialogListener {

    private ImageView backButton, rightImage, faceImage, changeImage, cardBgImage, showCodeImage, callImage,emailImage;

    private TextView titleText, rightText, nameText, postText, jobText, companyText, phoneText, emailText, serveText;

    /**
     * Comes from the "flag" extra and stays true when the extra is missing, so a card counts as
     * the viewer's own unless the caller passes false.
     */
    private boolean isOwnCard = true;
    /**
     * Comes from the "come" extra, 0 when absent; onResume2 acts only on the value 1.
     */
    private int comeFrom;
    /**
     * The handler is built with this activity; onResume2 is the only place in this class that
     * posts to it.
     */
    private Handler handler = new CardStyleTwoThumbHandler(this);
    private SharePopup sharePopup;
    /**
     * Built from the cover URL when iv_right opens the share popup, and read by every share case
     * in onClick.
     */
    private UMImage shareImage;
    private CallDialog callDialog;
    /**
     * A new dialog is created on each QR tap, and this field keeps the latest one.
     */
    private AlertDialog qrDialog;
    private ShareResultListener shareCallback;
   /**
    * Read from the Serializable "Data" extra and shared by all the click, share and reply
    * handlers.
    */
   UserInfoModel userInfo;
   PagedRequester2<T> httpRequest;
   CardOfStyleTwoPreviewActivity self;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_card_two);
        // initData must run first, because onResume2 reads userInfo, isOwnCard and comeFrom, which
        // it sets.
        initData();
        onPause2();
        onResume2();
    }

    private void initData() {

        // Passing this twice makes the popup's share buttons report to this activity's onClick,
        // where the tv_share cases handle them.
        sharePopup = new SharePopup(this, this);
        shareCallback = new ShareResultListener(this);
        // The requester gets this activity as its ChoiceView, so its replies arrive in
        // showChoices, selectChoice or clearChoices.
        httpRequest = new PagedRequester2<T>(this, this);
        callDialog = new CallDialog(this);
        // When the dialog is confirmed, it calls back into callPhone.
        callDialog.setCallDialogListener(this);
        self = this;

        userInfo = (UserInfoModel) getIntent().getSerializableExtra("Data");
        isOwnCard = getIntent().getBooleanExtra("flag", true);
        comeFrom = getIntent().getIntExtra("come", 0);
    }

    @Override
    public void onPause2() {

        // Binding and wiring happen in one pass, so every tappable view reaches onClick and is
        // told apart there by its id.
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        faceImage = (ImageView) findViewById(R.id.iv_user_face);
        changeImage = (ImageView) findViewById(R.id.iv_change);
        nameText = (TextView) findViewById(R.id.tv_name);
        postText = (TextView) findViewById(R.id.tv_post);
        jobText = (TextView) findViewById(R.id.tv_job);
        companyText = (TextView) findViewById(R.id.tv_companys);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);
        serveText = (TextView) findViewById(R.id.tv_serve);
        cardBgImage = (ImageView) findViewById(R.id.iv_card_bg);
        showCodeImage = (ImageView) findViewById(R.id.iv_show_code);
        callImage = (ImageView) findViewById(R.id.iv_call);
        emailImage = (ImageView) findViewById(R.id.iv_email);

        backButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        changeImage.setOnClickListener(this);
        showCodeImage.setOnClickListener(this);
        callImage.setOnClickListener(this);
        emailImage.setOnClickListener(this);
        // The share icon is set for every card, but onResume2 makes it visible only when isOwnCard
        // is true.
        rightImage.setImageResource(R.drawable.icon_share_article);
        titleText.setText(getText(R.string.card_preview));

    }

    @Override
    public void onResume2() {

        // The text fields, avatar and title are filled only when the QR code URL is present; the
        // background at the end needs only userInfo. For example, a user with a null wxqrcode
        // shows just the background image.
        if (userInfo != null && userInfo.getWxqrcode() != null) {

            nameText.setText(userInfo.getName());
            postText.setText(userInfo.getPost());
            companyText.setText(userInfo.getCompany_name());
            jobText.setText(userInfo.getTrade_info());
            phoneText.setText(userInfo.getMobile());
            emailText.setText(userInfo.getEmail());
            serveText.setText(userInfo.getService());
            ImageUtil.displayImageSimple(userInfo.getHeadimgurl(), faceImage);
            // An own card gets a new title and the share icon; another person's card instead gets
            // the follow button, and the settings button and title are hidden.
            if (isOwnCard) {
                titleText.setText("我的名片");
                rightImage.setVisibility(View.VISIBLE);
            } else {
                // The follow text is shown only when getFollow() is 0, but its colour and label
                // are set in every case.
                if (userInfo.getFollow() == 0) {
                    rightText.setVisibility(View.VISIBLE);
                }
                rightText.setTextColor(getResources().getColor(R.color.title_below_color));
                rightText.setText("+添加到名片夹");
                changeImage.setVisibility(View.GONE);

                titleText.setVisibility(View.GONE);
            }

            // When opened with "come" set to 1, message 1 is posted to the handler after a delay
            // of 1000 ms.
            if (comeFrom == 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        if (userInfo != null) {
            ImageUtil.displayImageSimple(userInfo.getBack_image_url(), cardBgImage);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;

            case R.id.iv_call:
                // The call dialog opens only for a non-empty number; it is shown first and given
                // its text and number, and refreshViews then applies them.
                if (userInfo.getMobile().length() > 0) {
                    callDialog.show();
                    callDialog.setConfirmText("呼叫");
                    callDialog.setPhoneNumber(userInfo.getMobile());
                    callDialog.refreshViews();
                }
                break;
            case R.id.iv_email:
                if (userInfo.getEmail().length() > 0) {
                    // The message/rfc822 type limits the chooser to apps that handle email; the
                    // recipient goes in as a one-element array, with empty subject and body.
                    Intent data = new Intent(Intent.ACTION_SEND);
                    data.setType("message/rfc822");
                    data.putExtra(Intent.EXTRA_EMAIL, new String[] { userInfo.getEmail() });
                    data.putExtra(Intent.EXTRA_SUBJECT, "");
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(data, "选择打开方式"));
                }
                break;
            case R.id.iv_show_code:
                // The dialog is shown before its window content is replaced, so it displays only
                // the 100 dp square ImageView holding the QR image.
                qrDialog = new AlertDialog.Builder(this).create();
                qrDialog.show();
                qrDialog.setCanceledOnTouchOutside(true);
                Window window = qrDialog.getWindow();
                final ImageView image2 = new ImageView(this);
                image2.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(100, getResources()),
                        AppUtils.dpToPx(100, getResources())));
                ImageUtil.displayImageSimple(userInfo.getWxqrcode(), image2);
                window.setContentView(image2);

                break;
            case R.id.iv_change:

                // Opens the settings screen with "flag" false plus the card data, the template id
                // and the background URL, then finishes so Back does not come back to this
                // preview.
                Intent intent = new Intent(this, UserCardSettingActivity.class);
                intent.putExtra("flag", false);
                intent.putExtra("Data", userInfo);
                intent.putExtra("num", userInfo.getTemplate_id());
                intent.putExtra("url", userInfo.getBack_image_url());
                startActivity(intent);

                overridePendingTransition(R.anim.fade, R.anim.hold);

                finish();
                break;
            case R.id.tv_right:

                // Follows the shown card: the parameters identify the card owner by uid and the
                // viewer by token, and sign is added last because SignUtils.sign is computed over
                // the map as filled up to that point.
                showProgress("");
                BaseApplication.currentUser = AppUtils.getCurrentUser();

                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
                requestParams.put("appId", "Android");
                requestParams.put("expire", String.valueOf(1000));
                requestParams.put("uid", userInfo.getUid());
                requestParams.put("time", DateUtils.getNowCompactTimestamp());
                requestParams.put("token", BaseApplication.currentUser.getToken());
                requestParams.put("sign", SignUtils.sign(requestParams));

                // Passing String.class as Class<T> makes T a String, so the reply's toString() in
                // the ChoiceView methods is the raw JSON text.
                httpRequest.requestDetail("https://mp.cardhost.example/App/V2/NameCard/addFollow", requestParams,
                        (Class<T>) String.class);

                break;
            case R.id.iv_right:
                // The popup is anchored at the bottom centre of the screen, and the share image is
                // prepared for whichever platform the user picks next.
                sharePopup.showAtLocation(findViewById(R.id.iv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                shareImage = new UMImage(this, userInfo.getCover());

                break;
            case R.id.tv_share_weixin:

                // Each share case uses the same image, text and title but the target URL for its
                // own platform from getShareUrls.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareCallback).withMedia(shareImage)
                        .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                        .withTargetUrl(userInfo.getShareUrls().getWxfriend()).share();

                sharePopup.dismiss();
                break;

            case R.id.tv_share_wechat:
                sharePopup.dismiss();

                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareCallback)
                        .withMedia(shareImage).withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                        .withTargetUrl(userInfo.getShareUrls().getWeixin()).share();
                break;

            case R.id.tv_share_qq:
                sharePopup.dismiss();

                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareCallback).withMedia(shareImage)
                        .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                        .withTargetUrl(userInfo.getShareUrls().getQq()).share();

                break;
            case R.id.tv_share_zone:
                sharePopup.dismiss();

                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareCallback).withMedia(shareImage)
                        .withText(userInfo.getIntro()).withTitle(userInfo.getTitle())
                        .withTargetUrl(userInfo.getShareUrls().getQqzone()).share();
                break;
            case R.id.tv_share_weibo:

                sharePopup.dismiss();

                // The Weibo share sets no title or target URL; the share URL is appended to the
                // intro text instead.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareCallback).withMedia(shareImage)
                        .withText(userInfo.getIntro() + userInfo.getShareUrls().getWeibo()).share();

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share library so that shares which went through another
        // app can report back to shareCallback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showChoices(T choices) {

        // A reply with Code 0 stores the Data string as the card's thumb and dispatches event 23
        // with the updated userInfo; Code 9 asks the user to log in again, and other codes are
        // ignored.
        JSONObject json = JSONObject.parseObject(choices.toString());

        if (json.getInteger("Code") == 0) {

            String code = json.getString("Data");
            userInfo.setThumb(code);

            EventDispatcher.getInstance().dispatchEvent(23, userInfo);

        } else if (json.getInteger("Code") == 9) {

            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void selectChoice(T choice) {
        // Closes the progress shown before the request; on Code 0 it shows the server's Msg, hides
        // the follow button so the card cannot be added twice, and sets RESULT_OK for the caller.
        JSONObject json = JSONObject.parseObject(choice.toString());
        dismissProgress();

        if (json.getInteger("Code") == 0) {
            ToastUtils.showShortText(this, json.getString("Msg"));
            rightText.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void clearChoices(T choice) {
    }

    @Override
    public void callPhone() {
        // ACTION_CALL dials the number directly instead of opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + userInfo.getMobile()));
        startActivity(intent);
    }

}
